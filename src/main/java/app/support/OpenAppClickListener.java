/*
 * Dialog button handler that opens another app whose package name comes from a string resource. It
 * launches the app when the package manager finds it installed; otherwise it opens that package's
 * store page through a market URI.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * アプリ表示クリックリスナ
 */
public final class OpenAppClickListener implements DialogInterface.OnClickListener {
    public final LoginFragment owner;

    public OpenAppClickListener(LoginFragment ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginFragment ownerRef = this.owner;
        String str = ownerRef.getString(2131952461);
        Context context = ownerRef.getActivity();
        PackageManager pm = null;
        if (context != null) {
            pm = context.getPackageManager();
        }
        // With no activity there is no package manager, so the store page is opened directly.
        if (pm != null) {
            try {
                pm.getPackageInfo(str, 1);
                // If the app is installed but the fragment has lost its activity, nothing is
                // started and the store is not opened either.
                if (ownerRef.getActivity() != null) {
                    Intent intent = ownerRef.getActivity().getPackageManager().getLaunchIntentForPackage(str);
                    ownerRef.startActivity(intent);
                    return;
                }
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // 未インストールの場合はストアを開く
            }
        }
        Intent intent2 = new Intent(
                "android.intent.action.VIEW",
                Uri.parse("market://details?id=" + str)
        );
        ownerRef.startActivity(intent2);
    }
}
