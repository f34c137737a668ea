/*
 * Removes the current device's entry from shareData.upnpRules on a dialog click. It looks for the
 * SecurityUPnPBlockDevice whose formatted MAC equals the fragment's device MAC. Outside demo mode
 * it shows a progress dialog, then on a background thread tries remote login setup, starts a
 * remote session if that succeeded, and runs DeleteUPnPBlockDeviceTask on a further thread.
 * DeleteUPnPBlockDeviceCallback closes the session under the same flag and posts
 * UpnpResultRunnable to the UI thread.
 */
package device.detail;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.DeleteUPnPBlockDeviceTask;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;

public final class UpnpBlockClickListener implements DialogInterface.OnClickListener {
    public final DeviceDetailFragment fragment;

    public UpnpBlockClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceDetailFragment fragment = this.fragment;
        // This same list object goes to the callback, so the later removal changes shareData's
        // list itself.
        final ArrayList devices = fragment.shareData.upnpRules;
        SecurityUPnPBlockDevice device = null;
        Iterator devIter = devices.iterator();
        while (devIter.hasNext()) {
            SecurityUPnPBlockDevice upnpdev = (SecurityUPnPBlockDevice) devIter.next();
            // Router MACs pass through formatMacAddress before the comparison, so
            // deviceItem.macAddress must already be in that format; the first match wins.
            if (fragment.deviceItem.macAddress.equals(util.ImageUtils.formatMacAddress(upnpdev.getMacAddress()))) {
                device = upnpdev;
                break;
            }
        }
        // In demo mode, only the local list changes and no request is sent.
        if (fragment.shareData.demoMode) {
            if (device != null) {
                devices.remove(device);
                fragment.updateSecurityButtons();
            }
            return;
        }
        final BaseActivity activity = (BaseActivity) fragment.getActivity();
        // With a detached fragment nothing is shown and no request is sent.
        if (activity != null) {
            activity.showProgressDialog(false);
            // Stays null when no rule matched; the task and the callback receive it as is.
            final SecurityUPnPBlockDevice target = device;
            // The click handler returns at once: this thread does the login setup and then starts
            // the delete task on yet another thread.
            new Thread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            final boolean useExecutor = RouterHelper.tryRemoteLoginSetup(activity);
                            // The remote session starts only when tryRemoteLoginSetup returns true.
                            // The callback finishes it under the same flag, so every start gets one
                            // finish.
                            if (useExecutor) {
                                ShareData.instance.asyncExecutor.startRemoteSession();
                            }
                            PacketApi.ResultCallback cb = new DeleteUPnPBlockDeviceCallback(fragment, activity, devices, target, useExecutor);

                            // Read on the worker thread, so it is null if the fragment has
                            // detached by then.
                            Context ctx = fragment.getContext();
                            new Thread(new DeleteUPnPBlockDeviceTask(ctx, cb, target)).start();
                        }
                    }).start();
        }
    }

    // Resumes the executor if needed and reports the result on the UI thread
    static final class DeleteUPnPBlockDeviceCallback implements PacketApi.ResultCallback {
        final DeviceDetailFragment fragment;
        final BaseActivity activity;
        final ArrayList devices;
        final SecurityUPnPBlockDevice device;
        final boolean useExecutor;

        DeleteUPnPBlockDeviceCallback(DeviceDetailFragment fragment, BaseActivity activity, ArrayList devices,
                                      SecurityUPnPBlockDevice device, boolean useExecutor) {
            this.fragment = fragment;
            this.activity = activity;
            this.devices = devices;
            this.device = device;
            this.useExecutor = useExecutor;
        }

        @Override
        public final void onResult(PacketApi.PacketResultCode result, IncidentInfo info) {
            // The session is finished on the callback's thread, before the UI work is posted.
            if (useExecutor) {
                ShareData.instance.asyncExecutor.finishRemoteSession();
            }
            // info is not passed on; the UI side sees only the result code.
            activity.runOnUiThread(new UpnpResultRunnable(this, result));
        }
    }
}
