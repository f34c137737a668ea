/*
 * Sends a chosen device type to each existing access point in turn, on a worker thread started by
 * DeviceDetailFragment.onCategorySelected. The first router that accepts ends the loop. The type
 * is then applied on the UI thread, and the new icon is set on the matching entries in ShareData's
 * devices and pairedDevices lists. If none accepts, the first router's message is shown through
 * ToastRunnable. Either way, DeviceIconRunnable is posted and the progress dialog is dismissed.
 */
package device.detail;

import android.content.Context;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.airstationconnect.common.KidsTimerDevice;

import util.DeviceIdUtil;
import util.ImageUtils;

final class DeviceTypeTask implements Runnable {
    final DeviceDetailFragment fragment;
    /**
     * Radio id from the type dialog, converted with toDeviceType.
     */
    final Integer typeCode;
    final BaseActivity activity;

    DeviceTypeTask(DeviceDetailFragment fragment, Integer result, BaseActivity activity) {
        this.fragment = fragment;
        this.typeCode = result;
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<RouterSetting> routerList = this.fragment.database.getExistingAccessPoints();
        ArrayList<String> message = new ArrayList<>();
        boolean applied = false;
        for (RouterSetting router : routerList) {
            StringBuilder str = new StringBuilder();
            // Has the same value on every pass, since typeCode does not change.
            char devType = DeviceDetailFragment.toDeviceType(this.typeCode).toChar();
            InetAddress address = null;
            try {
                address = InetAddress.getByName(router.lanIpAddress);
            } catch (Exception e) {
                e.getMessage();
                str.append(this.fragment.getString(R.string.status_error));
            }
            if (address != null) {
                int tcpPort = router.tcpPort;
                int ipaddr = ByteBuffer.wrap(address.getAddress()).getInt();
                // Same request inputs as the band request: device id, router LAN MAC bytes, device
                // MAC bytes and shared key.
                byte[] key = DeviceIdUtil.getDeviceId(this.fragment.getContext());
                byte[] pmk = ImageUtils.hexToBytes(router.lanMacAddress.replaceAll(":", ""));
                byte[] mymac = ImageUtils.hexToBytes(this.fragment.deviceItem.macAddress.replaceAll(":", ""));
                byte[] sharedkey = this.fragment.shareData.sharedKey;

                Context context = this.fragment.getContext();
                // A detached fragment records status_error for this router and sends nothing.
                if (context == null) {
                    str.append(this.fragment.getString(R.string.status_error));
                } else {
                    // When remote login setup succeeds, the request is bracketed by a remote session
                    // on the task runner. It is finished only if it was started.
                    boolean isLoggedIn = RouterHelper.tryRemoteLoginSetup(context);
                    if (isLoggedIn) {
                        ShareData.instance.asyncExecutor.startRemoteSession();
                    }

                    ReplyAction replyaction = new ReplyAction();
                    Bufpkt2 bufpkt = new Bufpkt2();
                    bufpkt.setTimeout(this.fragment.bufpktConfig.timeout);
                    Bufpkt2.ResultCode convertedCode =
                            Bufpkt2.ResultCode.fromCode(
                                    bufpkt.queryRequestActionConfigureDevicetype(
                                            ipaddr, tcpPort, key, pmk, "", sharedkey, mymac, devType, replyaction));

                    // Finished right after the request, so the session covers only this router.
                    if (isLoggedIn) {
                        ShareData.instance.asyncExecutor.finishRemoteSession();
                    }

                    // A transport error and each failed reply status add one message; busy gets
                    // its own text.
                    if (convertedCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        str.append(ImageUtils.getResultMessage(this.fragment.getContext(), convertedCode));
                    } else {
                        if (replyaction.getReplyActionStatus()
                                == ReplyAction.ActionStatus.ActionSuccessful) {
                            // Local changes run on the UI thread; the break leaves the remaining
                            // routers untried.
                            this.fragment.getActivity().runOnUiThread(() -> {
                                this.fragment.applyDeviceType(this.typeCode);
                                int icon = DevctlDevice.ConvertIcomImageIntFromEDeviceTypeJNI(DeviceDetailFragment.toDeviceType(this.typeCode));
                                // The device may appear in the main list, the paired list, both or
                                // neither; each match gets the same icon.
                                KidsTimerDevice device = ShareData.instance.devices.findDevice(this.fragment.deviceItem.macAddress);
                                if (device != null) {
                                    device.setDevctlIconImage(icon);
                                }
                                KidsTimerDevice paired = ShareData.instance.pairedDevices.findDevice(this.fragment.deviceItem.macAddress);
                                if (paired != null) {
                                    paired.setDevctlIconImage(icon);
                                }
                            });
                            applied = true;
                            break;
                        } else if (replyaction.getReplyActionStatus()
                                == ReplyAction.ActionStatus.ActionErrSystemBusy) {
                            str.append(this.fragment.getString(R.string.drv_err_busy));
                        } else {
                            str.append(this.fragment.getString(R.string.status_error));
                        }
                    }
                }
            }

            String result = str.toString();
            // Every router that did not accept adds exactly one entry, so message.get(0) belongs
            // to the first router.
            message.add(result);
        }

        // the first router's error is shown only when no router accepted the setting
        if (!applied && !message.isEmpty()) {
            // Skipped when there is no existing access point. Only the first router's message is
            // shown.
            String msg = message.get(0);
            this.fragment.requireActivity().runOnUiThread(new ToastRunnable(this, msg));
        }
        // Posted even on failure; it shows the default icon for the item's current type when no
        // image name is set.
        this.activity.runOnUiThread(new DeviceIconRunnable(this));
        this.activity.dismissProgressDialog();
    }
}
