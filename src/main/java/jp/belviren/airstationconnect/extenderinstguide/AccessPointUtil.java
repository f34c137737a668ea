package jp.belviren.airstationconnect.extenderinstguide;

import android.content.Context;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;

import java.util.ArrayList;

import util.DeviceIdUtil;

public final class AccessPointUtil {
    private AccessPointUtil() {
    }

    /**
     * The stored access point, present on the network, whose LAN MAC is that of the access point
     * the phone's Wi-Fi is connected to; null without one.
     */
    public static RouterSetting findConnectedRouter(Context context) {
        String connectedMac = DeviceIdUtil.getMacAddress(context);
        ArrayList<RouterSetting> routers = new AccessPointDatabase(context).loadAll();
        for (RouterSetting router : routers) {
            // RouterSetting keeps the LAN MAC in ipAddress (the lanmacaddr column).
            if (router.signalStrength == 1 && router.lanMacAddress.equals(connectedMac)) {
                return router;
            }
        }
        return null;
    }
}
