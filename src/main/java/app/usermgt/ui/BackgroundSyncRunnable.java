/*
 * Loads the saved access points, keeps the ones ListUtils.filterValid accepts, and starts a remote
 * session on the shared async executor only when RouterHelper.tryRemoteLoginSetup succeeds. It
 * then hands the list to a NetworkDeviceManager that runs on a new thread through
 * ChildTimerRunnable. The nested SyncResultCallback is that manager's listener and receives an
 * error name when the work ends. It closes the remote session if one was opened, then either marks
 * the shared state connected and finishes the host activity, or shows a failure dialog whose OK
 * button refreshes the device id and finishes the activity. Both nested classes read the fragment
 * and context captured here.
 */
package app.usermgt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.usermgt.ProgressPageFragment;
import jp.belviren.bufpkt2.ChildTimerRunnable;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.RouterHelper;

import app.database.AccessPointDatabase;
import app.dialog.SimpleDialogFragment;

import async.AsyncResultListener;
import util.DeviceIdUtil;
import util.ListUtils;

/**
 * Loads the saved access points that are on the network, tries remote login setup, then starts
 * the device sync on a new thread. SyncResultCallback handles the outcome.
 */
public final class BackgroundSyncRunnable implements Runnable {

    public final ProgressPageFragment fragment;
    public final Context context;

    public BackgroundSyncRunnable(ProgressPageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        // Stays false unless remote login setup succeeds. The callback gets this value so that
        // finishRemoteSession is called only after a matching startRemoteSession.
        boolean isSucceeded = false;
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(context);
        final ArrayList receivedList =
                ListUtils.filterValid(accessPointDatabase.loadAll());
        if (RouterHelper.tryRemoteLoginSetup(this.context)) {
            isSucceeded = true;
            ShareData.instance.asyncExecutor.startRemoteSession();
        }
        NetworkDeviceManager ndm = new NetworkDeviceManager(this.context);
        // Assigned before th.start(), so the listener is already in place when work on the new
        // thread begins.
        ndm.listener = new SyncResultCallback(this, isSucceeded);
        // run returns right after starting the thread, and the result comes back only through the
        // callback.
        Thread th = new Thread(new ChildTimerRunnable(ndm, receivedList));
        th.start();
    }
    public static final class SyncResultCallback implements AsyncResultListener {
        public final BackgroundSyncRunnable backgroundSyncRunnable;
        public final boolean remoteLoginSetup;
        public SyncResultCallback(
                BackgroundSyncRunnable backgroundSyncRunnable,
                boolean remoteLoginSetup
        ) {
            this.backgroundSyncRunnable = backgroundSyncRunnable;
            this.remoteLoginSetup = remoteLoginSetup;
        }
        @Override
        public void onPostExecute(String errorName) {
            BackgroundSyncRunnable bsp = this.backgroundSyncRunnable;
            if (remoteLoginSetup) {
                ShareData.instance.asyncExecutor.finishRemoteSession();
            }
            boolean isSyncSucceeded = errorName.isEmpty();
            ProgressPageFragment fragment = bsp.fragment;
            if (isSyncSucceeded) {
                ShareData.instance.connected = true;
                DeviceIdUtil.refresh(bsp.context);
                Activity activity = bsp.fragment.parentPager.getActivity();
                // If the fragment is detached, getActivity returns null and nothing is finished.
                // The connected flag and the device id refresh above still take effect.
                if (activity == null) return;
                activity.finish();
            } else {
                String networkErrorMessage = fragment.getString(R.string.sync_device_error);
                String internetConnectionErrorMessage =
                        fragment.getString(R.string.warn_no_internet_connection);
                // Two known messages, the device sync error and the no internet warning, are
                // replaced by a general device sync failure text. Any other error name is put on a
                // new line inside the user sync failure text; for example, "timeout" gives
                // err_failed_sync_user formatted with "\ntimeout".
                String errorMessage = errorName.equals(networkErrorMessage) ||
                        errorName.equals(internetConnectionErrorMessage) ?
                        fragment.getString(R.string.err_failed_sync_device) :
                        fragment.getString(R.string.err_failed_sync_user,
                                "\n" + errorName);
                SimpleDialogFragment dlg = new SimpleDialogFragment();
                dlg.title = fragment.getString(R.string.failed);
                dlg.message = errorMessage;
                dlg.okListener = new SyncErrorDialogClickListener(this);
                // Back presses and outside taps do not dismiss the dialog, so the OK listener is
                // the way to close it.
                dlg.setCancelable(false);
                FragmentManager fragmentManager =
                        fragment.getFragmentManager();
                // With no fragment manager the dialog is not shown and the activity stays open.
                if (fragmentManager != null) dlg.show(fragmentManager,
                        "dialog_alert");
            }

        }


        public static final class SyncErrorDialogClickListener implements DialogInterface.OnClickListener {

            public final SyncResultCallback syncResultCallback;

            public SyncErrorDialogClickListener(SyncResultCallback syncResultCallback) {
                this.syncResultCallback = syncResultCallback;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceIdUtil.refresh(this.syncResultCallback.backgroundSyncRunnable.context);
                Activity activity = this.syncResultCallback.backgroundSyncRunnable.fragment.parentPager.getActivity();
                if (activity == null) return;
                activity.finish();
            }
        }
    }

}
