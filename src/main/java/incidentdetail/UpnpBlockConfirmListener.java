/*
 * Carries out a confirmed UPnP block or unblock for the MAC of the fragment's notification.
 * onClick flashes the overlay, then a worker thread builds a SecurityUPnPBlockDevice with the
 * opposite action encoding: notification action 0 writes 1, and any other action writes 0. In demo
 * mode the rule goes straight into ShareData.upnpRules on the UI thread. Otherwise a remote
 * session may be opened, the progress dialog is shown and AddUPnPBlockDeviceTask runs on its own
 * thread. Its callback closes the session and posts UpnpBlockResultRunnable.
 */
package incidentdetail;

import android.content.DialogInterface;

import java.util.Objects;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.AddUPnPBlockDeviceTask;
import util.ImageUtils;

public final class UpnpBlockConfirmListener implements DialogInterface.OnClickListener {
    public final DetailFragment fragment;
    public final BaseActivity activity;
    /**
     * demoMode selects the local-only path, and upnpRules receives the rule.
     */
    public final ShareData data;

    public UpnpBlockConfirmListener(DetailFragment fragment, ShareData data, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.flashOverlay();

        (new Thread(new Runnable() {
            @Override
            public void run() {
                final SecurityUPnPBlockDevice device = new SecurityUPnPBlockDevice();
                // updateUpnpButton compares against these values: a stored action 1 satisfies a
                // block request, and 0 an unblock request.
                if (fragment.notification.getAction() == 0) {
                    device.setAction((byte) 1);
                } else {
                    device.setAction((byte) 0);
                }
                // Colons are stripped so hexToBytes gets only hex digits, as in the plain block
                // path.
                device.setMacAddress(ImageUtils.hexToBytes(fragment.notification.getLocal_mac().replaceAll(":", "")));

                // In demo mode (data.demoMode), the rule is only added to the local upnpRules and
                // no task is started.
                if (data.demoMode) {
                    // The rule is added on the UI thread before updateUpnpButton runs, so that
                    // check finds it and hides the button.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.upnpRules.add(device);
                            fragment.updateUpnpButton();
                            fragment.populateDetails();
                        }
                    });
                    return;
                }

                boolean asyncStarted = RouterHelper.tryRemoteLoginSetup(activity);
                if (asyncStarted) {
                    ShareData.instance.asyncExecutor.startRemoteSession();
                }

                // The callback reads this copy so it ends the remote session only when this call
                // started one.
                final boolean asyncStartedFinal = asyncStarted;
                PacketApi.ResultCallback callback = new PacketApi.ResultCallback() {
                    @Override
                    public void onResult(PacketApi.PacketResultCode result, IncidentInfo response) {
                        Objects.toString(result);
                        if (asyncStartedFinal) {
                            ShareData.instance.asyncExecutor.finishRemoteSession();
                        }
                        activity.runOnUiThread(new UpnpBlockResultRunnable(UpnpBlockConfirmListener.this, device, result));
                    }
                };

                // UpnpBlockResultRunnable dismisses this dialog on both success and failure.
                activity.showProgressDialog(false);
                new Thread(new AddUPnPBlockDeviceTask(fragment.getContext(), callback, device)).start();
            }
        })).start();
    }
}
