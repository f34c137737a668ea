/*
 * Sends the child-timer setting to access points in turn via setNapicdProxyChildTimer, and stops
 * at the first device that reports it applied. Each call uses the device's LAN address, port and
 * colon-stripped MAC, plus the device ID and shared key. The run ends with one listener call,
 * carrying an empty message on success or the last failure's message.
 */
package jp.belviren.bufpkt2;

import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import util.AddressUtils;
import util.ImageUtils;

public final class ChildTimerRunnable implements Runnable {
    public final ArrayList accessPoints;
    public final NetworkDeviceManager manager;

    public ChildTimerRunnable(NetworkDeviceManager manager, ArrayList accessPoints) {
        this.manager = manager;
        this.accessPoints = accessPoints;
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
                message = errorMessage;
                break;
            }
            sSInfo = (RouterSetting) it.next();
            NapicdResult result = new NapicdResult();
            // The MAC has its colons removed so only hex digits reach hexToBytes; the IP is
            // narrowed to int, which keeps the low 32 bits of the long.
            int cMD = bufpkt.setNapicdProxyChildTimer((int) AddressUtils.toLong(sSInfo.lanIpAddress), sSInfo.tcpPort, DeviceIdUtil.getDeviceId(this.manager.context), ImageUtils.hexToBytes(sSInfo.lanMacAddress.replaceAll(":", "")), "", sharedData.sharedKey, result, true);
            Bufpkt2.ResultCode code = Bufpkt2.ResultCode.fromCode(cMD);
            if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // A transport-level failure is recorded, and the next device is tried.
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
