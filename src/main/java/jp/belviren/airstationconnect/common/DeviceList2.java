package jp.belviren.airstationconnect.common;

import java.util.ArrayList;
import java.util.Arrays;

import jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;

/**
 * The devices known to the router, each with its kids-timer state, and the router's timer
 * templates.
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

    public final ArrayList<KidsTimerDevice> appList = new ArrayList<>();
    public final ArrayList<ChildTimerTemplate> templates = new ArrayList<>();

    public DeviceList2() {
    }

    /**
     * Copies every device and template, so the two lists share no entries.
     */
    public DeviceList2(DeviceList2 other) {
        for (KidsTimerDevice device : other.appList) {
            appList.add(new KidsTimerDevice(device));
        }
        for (ChildTimerTemplate template : other.templates) {
            templates.add(new ChildTimerTemplate(template));
        }
    }

    /**
     * The devices as the router's device list.
     */
    public ArrayList<DevctlDevice> getKidsTimerDevices() {
        return new ArrayList<DevctlDevice>(appList);
    }

    /**
     * The first device with exactly this MAC, or null.
     */
    public KidsTimerDevice findDevice(String macAddress) {
        for (KidsTimerDevice device : appList) {
            if (device.getDeviceMacaddress().equals(macAddress)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Sets the state of the device with this MAC; an unknown MAC changes nothing.
     */
    public void updateFilterState(String macAddress, FilterState state) {
        KidsTimerDevice device = findDevice(macAddress);
        if (device != null) {
            device.timerState = state;
        }
    }

    /**
     * The preset a template's weekly schedule matches, or null for a schedule of its own. A
     * preset blocks the same hours every day (true = no internet in that hour): morning 6-12,
     * afternoon 12-18, evening 18-22.
     */
    public static FilterState stateOf(ChildTimerTemplate template) {
        boolean[][] days = {template.getSunSchedule(), template.getMonSchedule(), template.getTueSchedule(),
                template.getWedSchedule(), template.getThuSchedule(), template.getFriSchedule(), template.getSatSchedule()};
        for (boolean[] day : days) {
            if (!Arrays.equals(day, days[0])) {
                return null;
            }
        }
        if (Arrays.equals(days[0], blocked(6, 12))) {
            return FilterState.LIMITED_AT_MORNING;
        }
        if (Arrays.equals(days[0], blocked(12, 18))) {
            return FilterState.LIMITED_AT_AFTERNOON;
        }
        if (Arrays.equals(days[0], blocked(18, 22))) {
            return FilterState.LIMITED_AT_EVENING;
        }
        return null;
    }

    private static boolean[] blocked(int from, int to) {
        boolean[] day = new boolean[24];
        Arrays.fill(day, from, to, true);
        return day;
    }
}
