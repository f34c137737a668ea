/*
 * Device record that adds a kids-timer state to the base device fields, defaulting it to UNSET. It
 * also has a copy constructor and a lookup that turns a state into its display label from string
 * resources.
 */
package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;

public final class KidsTimerDevice extends DevctlDevice {
    public DeviceList2.FilterState timerState;

    public KidsTimerDevice() {
        this.timerState = DeviceList2.FilterState.UNSET;
    }

    /**
     * Chooses the label by enum ordinal, so the cases follow FilterState's declaration order, and
     * reordering that enum would change the labels. Ordinals past 7 yield an empty string. Strings
     * are read through ShareData.instance, which must be set.
     */
    public static String getTimerStateLabel(DeviceList2.FilterState filterState) {
        switch (filterState.ordinal()) {
            case 0:
                return ShareData.instance.getString(R.string.kids_timer_state_unset);
            case 1:
                return ShareData.instance.getString(R.string.kids_timer_state_unlimited);
            case 2:
                return ShareData.instance.getString(R.string.kids_timer_state_forbidden);
            case 3:
                return ShareData.instance.getString(R.string.kids_timer_state_afternoon);
            case 4:
                return ShareData.instance.getString(R.string.kids_timer_state_evening);
            case 5:
                return ShareData.instance.getString(R.string.kids_timer_state_morning);
            case 6:
                return ShareData.instance.getString(R.string.kids_timer_state_night);
            case 7:
                return ShareData.instance.getString(R.string.kids_timer_state_disabled);
            default:
                return "";
        }
    }

    /**
     * Copies the timer state and six device fields from the source: MAC address, name, icon, timer
     * template id, and the show-on-disconnect and need-set flags.
     */
    public KidsTimerDevice(KidsTimerDevice kidsTimerDevice) {
        this.timerState = DeviceList2.FilterState.UNSET;
        this.timerState = kidsTimerDevice.timerState;
        setDeviceMacaddress(kidsTimerDevice.getDeviceMacaddress());
        setDeviceName(kidsTimerDevice.getDeviceName());
        setDevctlIconImage(kidsTimerDevice.getDevctlIconImage());
        setTimerTemplateId(kidsTimerDevice.getTimerTemplateId());
        setShowOnDisconnect(kidsTimerDevice.isShowOnDisconnect());
        setNeedset(kidsTimerDevice.isNeedset());
    }

    /**
     * Sets nothing, so timerState stays null here.
     */
    public KidsTimerDevice(int i) {
    }
}
