/*
 * Callbacks for connection errors, connect, disconnect and state-change events.
 */
package app.dialog;

public interface ConnectionListener {
    void onError(int error);

    void onConnected();

    void onDisconnected();

    void onStateChanged(int stateId);
}
