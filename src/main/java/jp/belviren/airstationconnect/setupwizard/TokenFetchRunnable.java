/*
 * Checks a stored secret on a worker thread, then on the UI thread takes one of two paths. It
 * either starts ActivateRunnable as the fragment's worker, or marks the page done and shows the
 * cannot-get-token error.
 */
package jp.belviren.airstationconnect.setupwizard;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import auth.Constants;
import jp.belviren.bufpkt2.PacketApi;

public final class TokenFetchRunnable implements Runnable {
    public final SetupExplainFragment fragment;
    public final Constants tokenHelper;
    public final FragmentActivity activity;
    public TokenFetchRunnable(SetupExplainFragment fragment, Constants helper, FragmentActivity activity) {
        this.fragment = fragment;
        this.tokenHelper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        Context ctx = fragment.getContext();
        boolean authorized = tokenHelper.verify(Constants.loadSecret(ctx));
        // With a null activity neither outcome is shown and no activation starts.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (authorized) {
                        FragmentActivity act = fragment.getActivity();
                        // The new thread replaces fragment.worker, so the alive check in
                        // SECURITY_ACTIVATION's resume sees it.
                        fragment.worker = new Thread(new ActivateRunnable(fragment, act));
                        fragment.worker.start();
                    } else {
                        fragment.actionDone = true;
                        fragment.host.showPage(SetupPage.PageId.ERROR_PAGE, PacketApi.PacketResultCode.Error_cant_get_token);
                    }
                }
            });
        }
    }
}
