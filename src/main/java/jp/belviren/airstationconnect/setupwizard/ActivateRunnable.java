/*
 * Runs on a worker thread to query the target router's security status, then hands the outcome to
 * the UI thread. If the access-point database reports security support and PacketApi finds a
 * router, it marks the session logged in, queries the router, and either starts license activation
 * or shows an error page. Otherwise it shows the no-target error. With a null activity no page
 * change is posted.
 */
package jp.belviren.airstationconnect.setupwizard;

import androidx.fragment.app.FragmentActivity;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Objects;

import app.database.AccessPointDatabase;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.PacketApi;
import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import util.ImageUtils;

public final class ActivateRunnable implements Runnable {
    public final SetupExplainFragment fragment;
    public final FragmentActivity activity;
    public ActivateRunnable(SetupExplainFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        NetworkDeviceManager manager = new NetworkDeviceManager(fragment.getContext());
        ShareData shareData = ShareData.instance;
        AccessPointDatabase apDatabase = new AccessPointDatabase(fragment.getContext());
        RouterSetting router = PacketApi.findTargetAp(fragment.getContext());
        byte[] deviceId = DeviceIdUtil.getDeviceId(fragment.getContext());

        boolean ready = apDatabase.isSecuritySupported();
        if (ready && (router != null)) {
            // Set before the status query, so it stays true even if the query below throws.
            shareData.loggedIn = true;
            String mac = router.lanIpAddress;
            String ip = router.lanMacAddress;
            try {
                // The lanIpAddress string is resolved and its first four bytes are read as a
                // big-endian int. A leading byte of 0xC0 makes the result negative, since Java
                // ints are signed.
                InetAddress inetAddress = InetAddress.getByName(mac);
                byte[] macBytes = inetAddress.getAddress();
                ByteBuffer buf = ByteBuffer.wrap(macBytes);
                int macInt = buf.getInt();
                // Colons are removed from the lanMacAddress string before it is hex-decoded.
                byte[] ipBytes = ImageUtils.hexToBytes(ip.replaceAll(":", ""));
                manager.fetchSecurityStatus(macInt, router.tcpPort, ipBytes, deviceId).toString();
                Objects.toString(shareData.licenseStatus.getState());
            } catch (Exception e) {
                e.getMessage();
            }
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Only a disabled license leads on to activation; any other state ends on
                        // error 500_5003 with the page marked done.
                        if (shareData.licenseStatus.isLicenseDisabled()) {
                            // Device needs activation
                            SetupExplainFragment.startSecurityThread(fragment);
                        } else {
                            fragment.actionDone = true;
                            fragment.host.showPage(SetupPage.PageId.ERROR_PAGE,
                                    PacketApi.PacketResultCode.Error_activate_500_5003);
                        }
                    }
                });
            }
        } else {
            fragment.actionDone = true;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        fragment.host.showPage(SetupPage.PageId.ERROR_PAGE,
                                PacketApi.PacketResultCode.Error_no_target_ap);
                    }
                });
            }
        }
    }
}
