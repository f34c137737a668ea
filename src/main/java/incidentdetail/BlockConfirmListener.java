/*
 * Turns a confirmed block dialog into a block-list entry for the MAC of the fragment's current
 * notification, doing the work off the UI thread. onClick starts a worker thread that builds a
 * SecurityBlockDevice. In demo mode the worker puts the device into ShareData.routeList on the UI
 * thread. Otherwise it may open a remote session, shows the progress dialog and runs
 * AddBlockDeviceTask on another thread. The task's callback closes the session if this call opened
 * one, then posts BlockResultRunnable, which updates the list and dismisses the dialog.
 */
package incidentdetail;

import android.content.DialogInterface;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.AddBlockDeviceTask;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;
import util.ImageUtils;

/**
 * Handles the OK button of the block confirmation. It adds the notification's device to the block
 * list, either only locally or through AddBlockDeviceTask.
 */
public final class BlockConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The notification supplies the MAC, and updateBlockButton and populateDetails are re-run
     * after a successful block; BlockResultRunnable reaches the fragment through this field.
     */
    public final DetailFragment fragment;
    /**
     * demoMode selects the local-only path, and routeList receives the device.
     */
    public final ShareData data;
    /**
     * Used to post work to the UI thread and to show the progress dialog that BlockResultRunnable
     * later dismisses.
     */
    public final BaseActivity activity;

    public BlockConfirmListener(DetailFragment fragment, ShareData data, BaseActivity activity) {
        this.fragment = fragment;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                final SecurityBlockDevice device = new SecurityBlockDevice();
                // Colons are stripped so hexToBytes gets only hex digits, e.g. "aa:bb:cc:dd:ee:ff"
                // becomes "aabbccddeeff".
                device.setMacAddress(ImageUtils.hexToBytes(fragment.notification.getLocal_mac().replaceAll(":", "")));

                // In demo mode (data.demoMode), the device only goes into the local routeList and
                // no block task is started.
                if (data.demoMode) {
                    // The list is changed on the UI thread, the same thread BlockResultRunnable
                    // uses. updateBlockButton runs after the add, so it finds the new MAC and
                    // hides the button.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.routeList.add(device);
                            fragment.updateBlockButton();
                            fragment.populateDetails();
                        }
                    });
                    // This path shows no progress dialog and starts no task, so there is nothing
                    // to dismiss or close.
                    return;
                }

                // Kept in a final local so the later callback ends the remote session only when
                // this call started one.
                final boolean asyncStarted = RouterHelper.tryRemoteLoginSetup(activity);
                if (asyncStarted) {
                    ShareData.instance.asyncExecutor.startRemoteSession();
                }

                // Handed to the task started below; it ends the session first, then moves the
                // result to the UI thread with runOnUiThread.
                PacketApi.ResultCallback callback = new PacketApi.ResultCallback() {
                    @Override
                    public void onResult(PacketApi.PacketResultCode result, IncidentInfo response) {
                        if (asyncStarted) {
                            ShareData.instance.asyncExecutor.finishRemoteSession();
                        }
                        activity.runOnUiThread(new BlockResultRunnable(BlockConfirmListener.this, device, result));
                    }
                };

                // Shown before the task starts; BlockResultRunnable dismisses it on every outcome.
                activity.showProgressDialog(false);
                // The task gets its own thread, separate from the worker that built the device.
                new Thread(new AddBlockDeviceTask(fragment.getContext(), callback, device)).start();
            }
        })).start();
    }
}
