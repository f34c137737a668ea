/*
 * Applies a new bandwidth to one band on a router from a background thread. It may open a remote
 * session first. It then picks the first router in the fragment's list whose sortOrder is 0 and
 * whose address resolves, writes the bandwidth into the matching shared band setting and sends it
 * with Bufpkt2. Errors are reported through showResult. Once the loop ends, the session is closed
 * and onTaskFinished is called.
 */
package app.mesh;

import android.content.Context;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import util.ImageUtils;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.RouterHelper;

public final class BandSettingTask implements Runnable {
    public final SettingExBand.Bandwidth bandwidth;
    public final Context context;
    public final SettingsFragment fragment;
    public final NapicdBandSectionID band;

    public BandSettingTask(SettingsFragment fragment, Context context, NapicdBandSectionID band, SettingExBand.Bandwidth bandwidth) {
        this.fragment = fragment;
        this.context = context;
        this.band = band;
        this.bandwidth = bandwidth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When remote login setup succeeds, the session started here is paired with
        // finishRemoteSession after the loop.
        boolean tried = RouterHelper.tryRemoteLoginSetup(this.context);
        if (tried) {
            ShareData.instance.asyncExecutor.startRemoteSession();
        }
        // Only the first reachable router with result 0 is configured
        for (RouterSetting r : this.fragment.routers) {
            if (r.sortOrder != 0) {
                continue;
            }
            InetAddress inetAddress;
            try {
                // A router whose address cannot be resolved is skipped and the next candidate is
                // tried.
                inetAddress = InetAddress.getByName(r.lanIpAddress);
            } catch (Exception e) {
                e.getMessage();
                continue;
            }
            int i = ByteBuffer.wrap(inetAddress.getAddress()).getInt();
            byte[] macAddress = DeviceIdUtil.getDeviceId(this.fragment.getContext());
            byte[] currentMacAddress = ImageUtils.hexToBytes(r.lanMacAddress.replaceAll(":", ""));
            NapicdResult napicdResult = new NapicdResult();
            NapicdBandSectionID cat_band_11g = this.band;
            int ordinal = cat_band_11g.ordinal();
            // Ordinal 0 maps to band1Setting, 1 to band2Setting and 2 to band3Setting; any other
            // ordinal falls back to band1Setting.
            SettingExBand settingExBand = ordinal != 0
                    ? ordinal != 1
                            ? ordinal != 2 ? this.fragment.shareData.band1Setting : this.fragment.shareData.band3Setting
                            : this.fragment.shareData.band2Setting
                    : this.fragment.shareData.band1Setting;
            // This mutates the shared setting object itself, so shareData holds the new bandwidth
            // before the request is sent, whatever its outcome.
            settingExBand.setBandwidth(this.bandwidth);
            NetworkDeviceManager networkManager = this.fragment.networkManager;
            int tcpPort = r.tcpPort;
            byte[] sharedKey = this.fragment.shareData.sharedKey;
            Bufpkt2 bufpkt = new Bufpkt2();
            bufpkt.setTimeout(networkManager.timeout);
            String.format("%08X ", Integer.valueOf(i));
            Bufpkt2.ResultCode resultCode = Bufpkt2.ResultCode.fromCode(bufpkt.setNapicdProxyCategoryBand(i, tcpPort, macAddress, currentMacAddress, "", sharedKey, cat_band_11g.toInteger(), settingExBand, napicdResult));
            if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // A transport success whose device error code is SETTEX_APPLY shows no message;
                // any other device error code is shown.
                if (napicdResult.getErrorCode() != NapicdResult.ErrorCode.SETTEX_APPLY) {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.showResult(ImageUtils.getResultMessage(settingsFragment.getContext(), napicdResult));
                }
            } else {
                SettingsFragment settingsFragment2 = this.fragment;
                settingsFragment2.showResult(ImageUtils.getResultMessage(settingsFragment2.getContext(), resultCode));
            }
            // Reached after the first request, success or not, so at most one router is sent the
            // setting.
            break;
        }
        if (tried) {
            ShareData.instance.asyncExecutor.finishRemoteSession();
        }
        this.fragment.onTaskFinished();
    }
}
