package runnable;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Shows a message as a toast over the fragment's screen; run it on the UI thread. kind is the
 * caller's tag.
 */
public final class ToastRunnable implements Runnable {
    public final int kind;
    public final Fragment fragment;
    public final String message;

    public ToastRunnable(int kind, Fragment fragment, String message) {
        this.kind = kind;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // A fragment that has left its screen shows nothing.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
