/*
 * Sends a proxy band setting for the 11g band category to saved access points, then moves the
 * setup wizard on. It loads every saved RouterSetting and tries only those whose signalStrength is
 * 1, in list order. It stops at the first router where both the transport result and the reply
 * report success. It then sets the host fragment's actionDone flag and, if an activity is present,
 * posts navigation to the UI thread. Navigation goes to the page's auto-advance target on success,
 * or to the error page with the converted result code otherwise.
 */
package jp.belviren.airstationconnect.setupwizard;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import util.AddressUtils;
import util.BufpktFactory;
import util.DeviceIdUtil;
import util.ImageUtils;

public final class ProxyBandSearchTask implements Runnable {
    public final SetupExplainFragment host;
    public final ShareData shareData;
    public final SettingExBand bandSetting;
    public final FragmentActivity activity;

    public ProxyBandSearchTask(SetupExplainFragment host, ShareData shareData, SettingExBand bandSetting, FragmentActivity activity) {
        this.host = host;
        this.shareData = shareData;
        this.bandSetting = bandSetting;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte[] aclMacByte;
        byte[] aclDeviceIdByte;
        int result;

        SetupExplainFragment fragment = this.host;
        fragment.getContext();

        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        ShareData itemData = ShareData.instance;
        boolean isSecureConfig = itemData.securityFlag;

        // The network id given to BufpktFactory.createBufpkt is 10 when the security flag is set and 0
        // otherwise.
        int networkId = 0;
        if (isSecureConfig) {
            networkId = 10;
        }

        AccessPointDatabase apDatabase = new AccessPointDatabase(fragment.getContext());
        ArrayList<RouterSetting> mClientAPList = apDatabase.loadAll();

        // This failure value is what reaches the error page when the list is empty or no entry has
        // signalStrength 1. Otherwise it holds the code of the last attempt made.
        Bufpkt2.ResultCode result1 = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
        boolean bandchanged = false;
        // Entries are tried in the order loadAll returns them, and the loop stops at the first
        // success.
        for (RouterSetting settingAccessPoint : mClientAPList) {
            if (settingAccessPoint.signalStrength == 1) {
                NapicdResult napicdResult1 = new NapicdResult();

                // The long is narrowed to int, which keeps the low 32 bits. An address whose top
                // octet is 128 or more therefore becomes a negative int.
                int address = (int) AddressUtils.toLong(settingAccessPoint.lanIpAddress);

                // The colons are stripped before hex conversion, so a MAC written as six
                // colon-separated pairs becomes twelve hex digits.
                aclMacByte = ImageUtils.hexToBytes(settingAccessPoint.lanMacAddress.replaceAll(":", ""));
                aclDeviceIdByte = DeviceIdUtil.getDeviceId(fragment.getContext());

                Bufpkt2 bufpkt2 = BufpktFactory.createBufpkt(networkId);
                String.format("%08X ", address);
                result = bufpkt2.setNapicdProxyCategoryBand(address, settingAccessPoint.tcpPort, aclDeviceIdByte, aclMacByte, "", shareData.sharedKey, NapicdBandSectionID.CAT_BAND_11G.toInteger(), bandSetting, napicdResult1);
                result1 = Bufpkt2.ResultCode.fromCode(result);
                // Success needs both the call's return code and the NapicdResult check. If either
                // fails, the loop goes on to the next qualifying router.
                if (result1 == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS && NetworkDeviceManager.isResultOk(napicdResult1)) {
                    bandchanged = true;
                    break;
                }
            }
        }

        // actionDone is set even when no router succeeded and even when activity is null.
        this.host.actionDone = true;
        final PacketApi.PacketResultCode code = PacketApi.toResultCode(result1);
        if (this.activity != null) {
            // The flag is copied into a final local so the anonymous Runnable can capture it.
            final boolean ok = bandchanged;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SetupExplainFragment frag = host;
                    if (ok) {
                        frag.host.showPage(frag.page.autoAdvance.target, null);
                    } else {
                        frag.host.showPage(SetupPage.PageId.ERROR_PAGE, code);
                    }
                }
            });
        }
    }
}
