/*
 * Pushes an AOSS setting to access points one at a time through a Bufpkt2 proxy call, and stops at
 * the first device whose reply says the setting was applied. Each device is addressed by the LAN
 * IP, TCP port and MAC held in its RouterSetting, plus the device ID taken from the manager's
 * context and the shared key from ShareData. The outcome goes once to the manager's listener: an
 * empty message on success, or the message for the last failure when every device fails.
 */
package jp.belviren.bufpkt2;

import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import util.ImageUtils;
import util.AddressUtils;

public final class AossCategoryRunnable implements Runnable {
    public final ArrayList accessPoints;
    public final SettingExAOSS aossSetting;
    public final NetworkDeviceManager manager;

    public AossCategoryRunnable(NetworkDeviceManager manager, ArrayList accessPoints, SettingExAOSS aossSetting) {
        this.manager = manager;
        this.accessPoints = accessPoints;
        this.aossSetting = aossSetting;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RouterSetting sSInfo;
        String message = "";
        ShareData sharedData = ShareData.instance;
        String errorMessage = "";
        Bufpkt2 bufpkt = new Bufpkt2();
        bufpkt.setTimeout(this.manager.timeout);
        Iterator it = this.accessPoints.iterator();
        // Stops at the first access point that reports the setting as applied
        while (true) {
            if (!it.hasNext()) {
                // Reached only when no device applied the setting; an empty list also ends here,
                // with the empty initial text.
                message = errorMessage;
                break;
            }
            sSInfo = (RouterSetting) it.next();
            // A new result for each device keeps one device's error code from being read for the
            // next.
            NapicdResult result = new NapicdResult();
            int cMD = bufpkt.getNapicdProxyCategoryAOSS((int) AddressUtils.toLong(sSInfo.lanIpAddress), sSInfo.tcpPort, DeviceIdUtil.getDeviceId(this.manager.context), ImageUtils.hexToBytes(sSInfo.lanMacAddress.replaceAll(":", "")), "", sharedData.sharedKey, this.aossSetting, result);
            Bufpkt2.ResultCode code = Bufpkt2.ResultCode.fromCode(cMD);
            if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                errorMessage = ImageUtils.getResultMessage(this.manager.context, code);
            } else {
                if (result.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
                    break;
                }
                errorMessage = ImageUtils.getResultMessage(this.manager.context, result);
            }
        }
        this.manager.listener.onPostExecute(message);
    }
}
