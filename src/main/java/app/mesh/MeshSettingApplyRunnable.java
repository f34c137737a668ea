/*
 * Runs only when the shared key is non-empty; with an empty key it returns without sending,
 * reverting or dismissing progress. One remote session, when available, spans the whole router
 * loop. Routers with sortOrder 0 are tried in order until one accepts the setting. Whatever the
 * outcome, the settings refresh and the progress dismissal are posted to the UI thread at the end.
 */
package app.mesh;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Objects;

import app.accesspoint.RouterSetting;
import util.AddressUtils;
import util.DeviceIdUtil;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.RouterHelper;

/**
 * Sends the child-timer state (item.checked) to the first router with request result 0 that applies it. On
 * failure it reverts shareData.connected and the switch and shows an error. UI work is posted with
 * runOnUiThread.
 */
public final class MeshSettingApplyRunnable implements Runnable {

    public final Context context;
    public final SettingsFragment fragment;
    public final SettingsItem item;
    public final SwitchCompat switchView;

    public MeshSettingApplyRunnable(SettingsFragment fragment, SettingsItem item, Context context, SwitchCompat switchView) {
        this.fragment = fragment;
        this.item = item;
        this.context = context;
        this.switchView = switchView;
    }

    @Override
    public final void run() {
        // The requested state is read once, so later changes to item.checked do not affect what is
        // sent.
        final boolean enable = this.item.checked;
        SettingsFragment fragment = this.fragment;
        if (fragment.shareData.sharedKey.length != 0) {
            // Starts as a failure with error code -1, so if no router is tried, because none has
            // sortOrder 0 or every lookup fails, the revert branch below runs.
            ResultCode code = ResultCode.BUFPKT2_ERROR_FAILURE;
            NapicdResult result = new NapicdResult();
            result.setErrorCode(-1);
            // Opened once before the loop and closed before the outcome is judged.
            boolean loginEnabled = RouterHelper.tryRemoteLoginSetup(this.context);
            if (loginEnabled) {
                ShareData.instance.asyncExecutor.startRemoteSession();
            }
            for (RouterSetting router : fragment.routers) {
                if (router.sortOrder != 0) {
                    continue;
                }
                InetAddress apInet;
                try {
                    apInet = InetAddress.getByName(router.lanIpAddress);
                } catch (Exception e) {
                    e.getMessage();
                    // A failed lookup moves to the next router, keeping the code and error code
                    // from any earlier attempt.
                    continue;
                }
                int controllerAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
                byte[] myTerminalId = DeviceIdUtil.getDeviceId(fragment.getContext());
                byte[] remoteTerminalId = AddressUtils.macToBytes(router.lanMacAddress.replaceAll(":", ""));
                NetworkDeviceManager deviceManager = fragment.deviceManager;
                int tcpPort = router.tcpPort;
                byte[] wpa2PskKey = fragment.shareData.sharedKey;
                Bufpkt2 bufpkt = new Bufpkt2();
                bufpkt.setTimeout(deviceManager.timeout);
                String.format("%08X ", controllerAddress);
                code = ResultCode.fromCode(bufpkt.setNapicdProxyChildTimer
                        (controllerAddress, tcpPort, myTerminalId, remoteTerminalId,
                                "", wpa2PskKey, result, enable));
                Objects.toString(result.getErrorCode());
                // Acceptance needs both a success transport code and the SETTEX_APPLY error code.
                // A success code with any other error code counts as a failure, and the next
                // router is tried.
                if (code == ResultCode.BUFPKT2_ERROR_SUCCESS
                        && result.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
                    fragment.shareData.connected = enable;
                    break;
                }
            }
            if (loginEnabled) {
                ShareData.instance.asyncExecutor.finishRemoteSession();
            }
            // Judged on the last attempt only. For example, with two eligible routers, the first
            // may answer success with a different error code while the second fails its lookup.
            // The code then stays success, but the error code is not SETTEX_APPLY, so the state is
            // reverted.
            if (code != ResultCode.BUFPKT2_ERROR_SUCCESS ||
                    result.getErrorCode() != NapicdResult.ErrorCode.SETTEX_APPLY) {

                /* Revert the state because failed saving it to the router. */
                fragment.shareData.connected = !enable;
                // The item is reverted even when the fragment is detached; only the switch update
                // needs an activity.
                item.checked = fragment.shareData.connected;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            switchView.setChecked(fragment.shareData.connected);
                        }
                    });
                }
                /* Show an error dialog. */
                SettingsFragment.showResultError(fragment, code, result);
            }
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Refresh and dismissal are posted after both success and failure, but only while
                // the fragment has an activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        fragment.refreshSettings();
                        fragment.dismissProgress();
                    }
                });
            }
        }
    }

}
