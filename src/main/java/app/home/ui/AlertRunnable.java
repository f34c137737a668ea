/*
 * Turns a request into either an error dialog or a dispatched call, chosen by kind. Kinds 0, 1, 3
 * and any other value build a SimpleDialogFragment titled with the owner fragment's error-title
 * string and showing message, then add it through host's fragment manager. These kinds differ only
 * in the class owner is cast to and in the tag. Kind 2 treats owner as an n_2, message as a key
 * and host as an Object[] of arguments, and hands them to n_2.g or T2.a_2.a.
 */
package app.home.ui;

import jp.belviren.airstationconnect.R;
import K2.n_2;
import K2.q_2;

import app.accesspoint.AccessPointInfoFragment;
import app.dialog.SimpleDialogFragment;
import app.mesh.SettingsFragment;
import app.qrcode.WifiShareFragment;

import jp.belviren.airstationconnect.home.HomeFragment;

import androidx.fragment.app.FragmentActivity;

/**
 * 種類ごとにアラートダイアログの表示またはイベント送信を行うタスク
 */
public final class AlertRunnable implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0 to 3 takes the AccessPointInfoFragment
     * dialog.
     */
    public final int kind;
    /**
     * Must be of the type run() casts it to for this kind, or run() throws ClassCastException.
     */
    public final Object owner;
    public final String message;
    /**
     * A FragmentActivity for the dialog kinds, an Object[] of arguments for kind 2.
     */
    public final Object host;

    public AlertRunnable(Object owner, String message, Object host, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
        this.host = host;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // commitAllowingStateLoss adds the dialog even after the activity has saved its
                // state, at the cost of the dialog not being restored with it.
                SimpleDialogFragment dialog = new SimpleDialogFragment();
                dialog.title = ((HomeFragment) owner).getString(R.string.dialog_error_title);
                dialog.message = message;
                ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(dialog, "error_dialog").commitAllowingStateLoss();
                break;
            case 1:
                SimpleDialogFragment dialog2 = new SimpleDialogFragment();
                dialog2.title = ((WifiShareFragment) owner).getString(R.string.dialog_error_title);
                dialog2.message = message;
                ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(dialog2, "error_dialog").commitAllowingStateLoss();
                break;
            case 2:
                // Keys present in n_2.l go to n_2.g with the whole argument array; no trailing
                // callback is split off on this path.
                if (n_2.l.containsKey(message)) {
                    n_2.g((n_2) owner, message, (Object[]) host);
                    return;
                }
                Object[] args = (Object[]) host;
                // A trailing K2.a_2 is split off as the callback: host {"a", 5, cb} becomes args
                // {"a", 5} with callback cb, while an empty array keeps callback null.
                K2.a_2 callback = null;

                //末尾の引数がコールバックであれば取り出す
                if (args.length > 0 && ((Object[]) host)[args.length - 1] instanceof K2.a_2) {
                    Object[] trimmedArgs = new Object[args.length - 1];
                    for (int index = 0; index < trimmedArgs.length; index++) {
                        trimmedArgs[index] = ((Object[]) host)[index];
                    }
                    Object[] allArgs = (Object[]) host;
                    callback = (K2.a_2) allArgs[allArgs.length - 1];
                    args = trimmedArgs;
                }
                n_2 sender = (n_2) owner;
                T2.a_2.a(
                        new q_2(
                                sender,
                                message,
                                args,
                                callback));
                return;
            case 3:
                SimpleDialogFragment dialog3 = new SimpleDialogFragment();
                dialog3.title = ((SettingsFragment) owner).getString(R.string.dialog_error_title);
                dialog3.message = message;
                ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(dialog3, "tagAlert").commitAllowingStateLoss();
                break;
            default:
                SimpleDialogFragment dialog4 = new SimpleDialogFragment();
                dialog4.title = ((AccessPointInfoFragment) owner).getString(R.string.dialog_error_title);
                dialog4.message = message;
                ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(dialog4, "tagAlert").commitAllowingStateLoss();
                break;
        }
    }
}
