package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;

/**
 * Carries a kids-timer state; the default constructor starts it as UNSET.
 */
public final class KidsTimerDevice extends DevctlDevice {
    public DeviceList2.FilterState timerState;

    public KidsTimerDevice() {
        this.timerState = DeviceList2.FilterState.UNSET;
    }

    public static String getTimerStateLabel(DeviceList2.FilterState filterState) {
        // Ordinals 0 to 7 each have a string resource; any other value gives an empty label.
        switch (filterState.ordinal()) {
            case 0:
                return ShareData.instance.getString(2131952297);
            case 1:
                return ShareData.instance.getString(2131952296);
            case 2:
                return ShareData.instance.getString(2131952291);
            case 3:
                return ShareData.instance.getString(2131952295);
            case 4:
                return ShareData.instance.getString(2131952294);
            case 5:
                return ShareData.instance.getString(2131952292);
            case 6:
                return ShareData.instance.getString(2131952293);
            case 7:
                return ShareData.instance.getString(2131952298);
            default:
                return "";
        }
    }

    /**
     * Copies only the timer state and the six device properties set below.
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
     * Unlike the other constructors, this one leaves timerState null.
     */
    public KidsTimerDevice(int i) {
    }
}
