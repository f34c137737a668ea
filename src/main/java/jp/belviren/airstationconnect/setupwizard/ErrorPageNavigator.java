/*
 * When run, asks the wizard host, reached through the PairCallback's fragment, to show the error
 * page; the stored result code becomes the page's extra error text.
 */
package jp.belviren.airstationconnect.setupwizard;

import jp.belviren.bufpkt2.PacketApi;
import wizard.PairCallback;

public final class ErrorPageNavigator implements Runnable {
    public final PairCallback owner;
    public final PacketApi.PacketResultCode error;
    public ErrorPageNavigator(PairCallback owner, PacketApi.PacketResultCode error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.fragment.host.showPage(SetupPage.PageId.ERROR_PAGE, error);
    }
}
