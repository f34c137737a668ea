/*
 * Dialog button handler that opens its stored URL with an ACTION_VIEW intent started from the
 * owning LoginFragment; it ignores both the dialog and the button that was pressed.
 */
package app.support;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * ログイン画面URL表示クリックリスナ
 */
public final class ViewUrlClickListener implements DialogInterface.OnClickListener {
    public final LoginFragment owner;
    public final String viewUrl;

    public ViewUrlClickListener(LoginFragment ownerRef, String url) {
        this.owner = ownerRef;
        this.viewUrl = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = this.viewUrl;
        LoginFragment ownerRef = this.owner;

        // Uri.parse does not validate its input, so any string is passed on to the intent.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        ownerRef.startActivity(intent);
    }
}
