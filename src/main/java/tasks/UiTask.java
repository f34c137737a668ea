package tasks;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.dialog.SimpleDialogFragment;
import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.usermgt.UserListFragment;
import jp.belviren.bufpkt2.RouterHelper;

/**
 * Work of the member list. Kind 1 (on the UI thread) asks whether to bring the router in line
 * with the members, okListener doing it. Kind 2 (on a thread of its own) writes the members' kids
 * timers to the router; when that fails, users and devices, the state before the change, are put
 * back. The list is then reloaded.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final UserListFragment fragment;
    public final String message;
    public final FragmentActivity activity;
    public final DialogInterface.OnClickListener okListener;
    public final ArrayList<UserInfo2> users;
    public final DeviceList2 devices;
    public final ShareData shareData;

    public UiTask(UserListFragment fragment, String message, FragmentActivity activity, DialogInterface.OnClickListener okListener, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.message = message;
        this.activity = activity;
        this.okListener = okListener;
        this.users = null;
        this.devices = null;
        this.shareData = null;
    }

    public UiTask(UserListFragment fragment, ArrayList<UserInfo2> users, DeviceList2 devices, ShareData shareData, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.message = null;
        this.activity = fragment.getActivity();
        this.okListener = null;
        this.users = users;
        this.devices = devices;
        this.shareData = shareData;
    }

    @Override
    public void run() {
        if (kind == 1) {
            TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
            dialog.message = message;
            dialog.positiveListener = okListener;
            dialog.show(activity.getSupportFragmentManager(), "reboot_confirm_dialog");
            return;
        }
        Context context = activity.getApplicationContext();
        // The relay session is held only while the router is written to.
        boolean remote = RouterHelper.tryRemoteLoginSetup(context);
        if (remote) {
            shareData.asyncExecutor.startRemoteSession();
        }
        final String error = RouterHelper.applyContentFilterSettings(context, fragment.dbUserList, null);
        if (remote) {
            shareData.asyncExecutor.finishRemoteSession();
        }
        if (error.isEmpty()) {
            RouterHelper.updateContentFilterDiffer(context);
        } else {
            if (users != null) {
                for (UserInfo2 user : users) {
                    fragment.dbUserList.updateUser(user.number, user);
                }
            }
            if (devices != null) {
                shareData.pairedDevices = devices;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).dismissProgressDialog();
                // The screen may have been left while the router was written to.
                if (fragment.getView() == null) {
                    return;
                }
                fragment.reloadFromDatabase();
                if (!error.isEmpty()) {
                    SimpleDialogFragment dialog = new SimpleDialogFragment();
                    dialog.title = activity.getString(R.string.user_sync_failed);
                    dialog.message = error;
                    dialog.show(activity.getSupportFragmentManager(), "sync_error_dialog");
                }
            }
        });
    }
}
