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
     * Sets the state of the device with this MAC and the timer template the router gets for it;
     * an unknown MAC changes nothing.
     */
    public void updateFilterState(String macAddress, FilterState state) {
        KidsTimerDevice device = findDevice(macAddress);
        if (device != null) {
            device.timerState = state;
            applyTimerTemplate(device, state);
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

    /**
     * The router's side of a state (the reverse of how the device list reads it): no template
     * (255) for UNSET, the fixed presets 128 unlimited, 129 forbidden, 130 night, and for morning,
     * afternoon and evening the index of a template blocking those hours every day, added to
     * templates when there is none yet. Other states keep the device's template.
     */
    private void applyTimerTemplate(KidsTimerDevice device, FilterState state) {
        int templateId;
        switch (state) {
            case UNSET:
                templateId = 255;
                break;
            case UNLIMITED:
                templateId = 128;
                break;
            case FORBIDDEN:
                templateId = 129;
                break;
            case LIMITED_AT_NIGHT:
                templateId = 130;
                break;
            case LIMITED_AT_MORNING:
                templateId = templateIndex(state, 6, 12);
                break;
            case LIMITED_AT_AFTERNOON:
                templateId = templateIndex(state, 12, 18);
                break;
            case LIMITED_AT_EVENING:
                templateId = templateIndex(state, 18, 22);
                break;
            default:
                return;
        }
        device.setTimerTemplateId(templateId);
        device.setNeedset(templateId != 255);
    }

    private int templateIndex(FilterState state, int from, int to) {
        for (int i = 0; i < templates.size(); i++) {
            if (stateOf(templates.get(i)) == state) {
                return i;
            }
        }
        ChildTimerTemplate template = new ChildTimerTemplate();
        template.setValid(true);
        template.setSunSchedule(blocked(from, to));
        template.setMonSchedule(blocked(from, to));
        template.setTueSchedule(blocked(from, to));
        template.setWedSchedule(blocked(from, to));
        template.setThuSchedule(blocked(from, to));
        template.setFriSchedule(blocked(from, to));
        template.setSatSchedule(blocked(from, to));
        templates.add(template);
        return templates.size() - 1;
    }
}
