package jp.belviren.airstationconnect.common;

import java.util.ArrayList;

/**
 * The devices known to the router, each with its kids-timer state.
 */
public final class DeviceList2 {
    /**
     * The ordinal is what UserList.db stores for a user's kids timer.
     */
    public enum FilterState {
        UNSET,
        UNLIMITED,
        FORBIDDEN,
        LIMITED_AT_AFTERNOON,
        LIMITED_AT_EVENING,
        LIMITED_AT_MORNING,
        LIMITED_AT_NIGHT,
        DISABLED,
        USER_DEFINED
    }

    public final ArrayList<KidsTimerDevice> items = new ArrayList<>();

    public DeviceList2() {
    }

    /**
     * Copies every device, so the two lists share no entries.
     */
    public DeviceList2(DeviceList2 other) {
        for (KidsTimerDevice device : other.items) {
            items.add(new KidsTimerDevice(device));
        }
    }
}
