/*
 * Holds a PairCallback and a result code fixed at construction. When run, it has the wizard host
 * show the error page with that code, with the same run body as ErrorPageNavigator.
 */
package jp.belviren.airstationconnect.setupwizard;

import jp.belviren.bufpkt2.PacketApi;
import wizard.PairCallback;

/**
 * Same as ErrorPageNavigator, but reaches the host through a PairCallback's fragment.
 */
public final class ErrorPageNavigatorAlt implements Runnable {
    public final PairCallback owner;
    public final PacketApi.PacketResultCode error;
    public ErrorPageNavigatorAlt(PairCallback owner, PacketApi.PacketResultCode error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.fragment.host.showPage(SetupPage.PageId.ERROR_PAGE, error);
    }
}
