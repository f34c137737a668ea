package util;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * The routers that are on the network and answered the last station-list request
     * (existence 1, requeststalistresult 0).
     */
    public static ArrayList<RouterSetting> filterValid(ArrayList routers) {
        ArrayList<RouterSetting> valid = new ArrayList<>();
        for (Object o : routers) {
            RouterSetting router = (RouterSetting) o;
            if (router.signalStrength == 1 && router.sortOrder == 0) {
                valid.add(router);
            }
        }
        return valid;
    }
}
