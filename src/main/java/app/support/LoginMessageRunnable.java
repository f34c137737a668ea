/*
 * Shows a login message on the UI thread for a LoginFragment. Kinds 0 to 3 all pass the message to
 * showMessage. Any other kind treats the message as a URL: it shows an error dialog whose OK
 * button opens that URL through ViewUrlClickListener, then reports a disconnect to the fragment's
 * listener.
 */
package app.support;

import jp.belviren.airstationconnect.R;
import app.dialog.ButtonDialogFragment;
import app.dialog.ConnectionListener;

import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * ログインメッセージランナブル
 */
public final class LoginMessageRunnable implements Runnable {
    public final int kind;
    public final String message;
    public final LoginFragment owner;

    public LoginMessageRunnable(LoginFragment ownerRef, String message, int kind) {
        this.kind = kind;
        this.owner = ownerRef;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.showMessage(this.message);
                return;
            case 1:
                this.owner.showMessage(this.message);
                return;
            case 2:
                this.owner.showMessage(this.message);
                return;
            case 3:
                this.owner.showMessage(this.message);
                return;
            // The fragment must be attached here, because getActivity() is dereferenced without a
            // check to reach the fragment manager.
            default: {
                LoginFragment ownerRef = this.owner;
                ButtonDialogFragment dialogFragment = new ButtonDialogFragment();
                dialogFragment.title = ownerRef.getString(R.string.dialog_error_title);
                dialogFragment.message = ownerRef.getString(R.string.string_access_point_detail_empty_text);
                dialogFragment.okText = ownerRef.getString(R.string.appdetail_5ghz1);
                dialogFragment.okListener = new ViewUrlClickListener(ownerRef, this.message);
                dialogFragment.cancelText = ownerRef.getString(R.string.Cmn_CT_RadiomapMgt);
                dialogFragment.show(ownerRef.getActivity().getSupportFragmentManager(), "");
                // The disconnect is reported right after show(), without waiting for the user to
                // pick a button.
                ConnectionListener listener = ownerRef.connectionListener;
                if (listener != null) {
                    listener.onDisconnected();
                }
                return;
            }
        }
    }
}
