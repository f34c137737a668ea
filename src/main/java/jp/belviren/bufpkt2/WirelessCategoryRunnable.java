/*
 * Applies an SSID setting for one wireless section to access points in turn, and stops at the
 * first device whose reply says it was applied. For each device, the LAN IP, port, colon-stripped
 * MAC, device ID and shared key go to getNapicdProxyCategoryWireless. The manager's listener then
 * gets an empty message on success, or the last failure's message otherwise.
 */
package jp.belviren.bufpkt2;

import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.NapicdWirelessSectionID;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import util.ImageUtils;
import util.AddressUtils;

public final class WirelessCategoryRunnable implements Runnable {
    public final ArrayList accessPoints;
    public final NetworkDeviceManager manager;
    public final SettingExSSID ssidSetting;
    public final NapicdWirelessSectionID sectionId;

    public WirelessCategoryRunnable(NetworkDeviceManager manager, ArrayList accessPoints, NapicdWirelessSectionID sectionId, SettingExSSID ssidSetting) {
        this.manager = manager;
        this.accessPoints = accessPoints;
        this.sectionId = sectionId;
        this.ssidSetting = ssidSetting;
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
            // The section ID is converted to its integer form for the call; the same sectionId and
            // ssidSetting are sent to every device.
            int cMD = bufpkt.getNapicdProxyCategoryWireless((int) AddressUtils.toLong(sSInfo.lanIpAddress), sSInfo.tcpPort, DeviceIdUtil.getDeviceId(this.manager.context), ImageUtils.hexToBytes(sSInfo.lanMacAddress.replaceAll(":", "")), "", sharedData.sharedKey, this.sectionId.toInteger(), this.ssidSetting, result);
            Bufpkt2.ResultCode code = Bufpkt2.ResultCode.fromCode(cMD);
            if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                errorMessage = ImageUtils.getResultMessage(this.manager.context, code);
            } else {
                // Any reply other than SETTEX_APPLY still counts as a failure: its message
                // replaces any earlier one, and the loop moves on.
                if (result.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
                    break;
                }
                errorMessage = ImageUtils.getResultMessage(this.manager.context, result);
            }
        }
        this.manager.listener.onPostExecute(message);
    }
}
