package jp.belviren.airstationconnect.restore;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.GroupKey;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.Wlan;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.ralbezo.RalbeZoClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import routerstub.RouterState;

/** Rules the restore wizard rests on. */
@RunWith(RobolectricTestRunner.class)
public class RestoreRulesTest {
    /** The router's wireless settings read and written through jp.belviren.ralbezo's client. */
    @Test
    public void settingsUpdateReachesTheRouterOnlyInASession() {
        RouterState router = RouterState.get();
        int ip = ByteBuffer.wrap(router.lanAddress.getAddress()).getInt();
        RalbeZoClient client = new RalbeZoClient();
        List<APInfo> found = new ArrayList<>();
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.getdiscoverreplyTCP(ip, router.tcpPort, new byte[16], router.lanMac, found));
        assertEquals(router.model, found.get(0).getProductName());

        GroupKey key = new GroupKey();
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_PASSWORD, client.GetGroupKey(ip, router.tcpPort, new byte[16], router.lanMac, router.userName, "wrong", key));
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.GetGroupKey(ip, router.tcpPort, new byte[16], router.lanMac, router.userName, router.password, key));

        Wlan wlan = new Wlan();
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.queryRequestWlan(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), wlan));
        Wlinfo info = wlan.getWirelessInfoContainer().get(0);
        String oldSsid = info.getSsid();
        String oldKey = info.getSsidKey();
        info.setSsid("Restored-G");
        info.setSsidKey("restored-key-1");
        SettingsUpdate update = new SettingsUpdate();
        update.setWlan(wlan);
        ReplyAction reply = new ReplyAction();
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR, client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", new byte[16], update, reply));
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), update, reply));
        assertEquals(ReplyAction.ActionStatus.ActionSuccessful, reply.getReplyActionStatus());
        assertEquals("Restored-G", router.bands[RouterState.BAND_24G].ssid.ssid);
        assertEquals("restored-key-1", router.bands[RouterState.BAND_24G].ssid.psk_key);

        info.setSsid(oldSsid);
        info.setSsidKey(oldKey);
        client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), update, reply);
        assertEquals(oldSsid, router.bands[RouterState.BAND_24G].ssid.ssid);
    }
}
