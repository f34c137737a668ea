/*
 * Posts the wizard navigation for an activation result: Success goes to the fragment page's
 * auto-advance target, and any other code goes to the error page with that code.
 */
package jp.belviren.airstationconnect.setupwizard;

import jp.belviren.bufpkt2.PacketApi;

import wizard.ActivationCallback;

public final class ResultNavigationTask implements Runnable {
    public final ActivationCallback owner;
    public final PacketApi.PacketResultCode result;

    public ResultNavigationTask(ActivationCallback owner, PacketApi.PacketResultCode result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        PacketApi.PacketResultCode success = PacketApi.PacketResultCode.Success;
        PacketApi.PacketResultCode code = result;
        ActivationCallback callback = owner;
        if (code == success) {
            SetupExplainFragment fragment = callback.fragment;
            fragment.host.showPage(fragment.page.autoAdvance.target, null);
        } else {
            callback.fragment.host.showPage(SetupPage.PageId.ERROR_PAGE, code);
        }
    }
}
