package jp.belviren.ralbezo;

import java.util.Arrays;

import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

/**
 * Identity of setting entries: a PPPoE entry by its index, a wireless entry by its BSSID.
 */
public final class RalbeZoUtil {
    private RalbeZoUtil() {
    }

    public static boolean isSamePppoeIndex(WanIpv4Pppoe a, WanIpv4Pppoe b) {
        return a.getIndex() == b.getIndex();
    }

    public static boolean isSameBssid(Wlinfo a, Wlinfo b) {
        return Arrays.equals(a.getBssid(), b.getBssid());
    }
}
