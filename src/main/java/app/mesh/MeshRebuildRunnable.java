/*
 * Builds the controller address and both terminal ids from the chosen router and sends the rebuild
 * request through a new Bufpkt2. That Bufpkt2 uses the fragment's device manager timeout and the
 * shared key. A remote session wraps the request only when remote login setup succeeds, and the
 * outcome goes to SettingsFragment.showResultError.
 */
package app.mesh;

import android.content.Context;

import java.net.InetAddress;
import java.nio.ByteBuffer;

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
 * Sends a mesh-rebuild request to the first router with request result 0 only, then dismisses progress.
 */
public final class MeshRebuildRunnable implements Runnable {

    /**
     * Used only for the remote login check; the device id is taken from the fragment's own
     * context.
     */
    public final Context context;
    public final SettingsFragment fragment;

    public MeshRebuildRunnable(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void run() {
        SettingsFragment fragment = this.fragment;
        // The loop always exits at the first router with sortOrder 0, whether or not its request
        // was sent. With no such router nothing is sent and only the progress is dismissed.
        for (RouterSetting router : fragment.routers) {
            if (router.sortOrder != 0) {
                continue;
            }
            InetAddress apInet;
            try {
                apInet = InetAddress.getByName(router.lanIpAddress);
            } catch (Exception e) {
                e.getMessage();
                // A failed lookup sends nothing and shows no error, but progress is still
                // dismissed below.
                break;
            }
            int controllerAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
            byte[] myTerminalId = DeviceIdUtil.getDeviceId(fragment.getContext());
            byte[] remoteTerminalId = AddressUtils.macToBytes(router.lanMacAddress.replaceAll(":", ""));
            // Remote login is tried only after the address resolved. The session it opens is
            // closed right after the request.
            boolean remoteLoginSuccess = RouterHelper.tryRemoteLoginSetup(this.context);
            if (remoteLoginSuccess) {
                ShareData.instance.asyncExecutor.startRemoteSession();
            }
            NapicdResult errorCode = new NapicdResult();
            NetworkDeviceManager deviceManager = fragment.deviceManager;
            int tcpPort = router.tcpPort;
            byte[] sharedKey = fragment.shareData.sharedKey;
            Bufpkt2 bufpkt = new Bufpkt2();
            bufpkt.setTimeout(deviceManager.timeout);
            String.format("%08X ", Integer.valueOf(controllerAddress));
            // errorCode is filled by the request and passed with the transport code to
            // showResultError.
            ResultCode code = ResultCode.fromCode(bufpkt.requestNapicdProxyMeshRebuild
                    (controllerAddress, tcpPort, myTerminalId, remoteTerminalId, "", sharedKey, errorCode));
            SettingsFragment.showResultError(fragment, code, errorCode);
            if (remoteLoginSuccess) {
                ShareData.instance.asyncExecutor.finishRemoteSession();
            }
            // Only the first router with request result 0 is asked.
            break;
        }
        // Reached on every path, including a failed lookup or no matching router.
        fragment.dismissProgress();
    }

}
