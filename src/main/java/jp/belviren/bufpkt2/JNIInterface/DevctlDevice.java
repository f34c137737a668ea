/*
 * Carries per-device settings: a MAC address, a name, a timer template id, an icon code and two
 * flags. The nested EDevctlIconImage enum defines the icon codes 0 to 12. The two static
 * converters map a device type to one of those codes, either from Device.DeviceType by ordinal or
 * from DeviceList.EDeviceTypeJNI by constant, so the result can be stored in devctlIconImage.
 * toString dumps every declared field by reflection.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

import app.device.Device;

/**
 * DevctlDevice
 *
 */
public class DevctlDevice {
    public String deviceMacaddress;
    public String deviceName;
    public int timerTemplateId;
    /**
     * Holds a raw icon code rather than the enum. EDevctlIconImage.valueOf turns it back, and
     * codes outside 0 to 12 become IconImage_UNKNOWN.
     */
    public int devctlIconImage;
    public boolean showOnDisconnect;
    public boolean needset;

    public enum EDevctlIconImage {
        IconImage_PC(0),
        IconImage_TABLET(1),
        IconImage_GAME(2),
        IconImage_TV(3),
        IconImage_NAS(4),
        IconImage_STB(5),
        IconImage_PRINTER(6),
        IconImage_PHOTO_FRAME(7),
        IconImage_IP_CAMERA(8),
        IconImage_MOBILE(9),
        IconImage_EXTENDER(10),
        IconImage_KADEN(11),
        IconImage_UNKNOWN(12);

        public final int value;

        EDevctlIconImage(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        /**
         * Scans the constants in order; toInteger() is unboxed for the == comparison, so the
         * values compare as numbers. For example, 7 gives IconImage_PHOTO_FRAME and 99 gives
         * IconImage_UNKNOWN, so this lookup never returns null. This overload takes an int, unlike
         * the generated valueOf(String).
         */
        public static EDevctlIconImage valueOf(int code) {
            for (EDevctlIconImage ic : EDevctlIconImage.values()) {
                if (ic.toInteger() == code) {
                    return ic;
                }
            }
            return IconImage_UNKNOWN;
        }
    }


    public void setDeviceMacaddress(String deviceMacaddress) {
        this.deviceMacaddress = deviceMacaddress;
    }

    public String getDeviceMacaddress() {
        return deviceMacaddress;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }


    public void setTimerTemplateId(int timerTemplateId) {
        this.timerTemplateId = timerTemplateId;
    }

    public int getTimerTemplateId() {
        return timerTemplateId;
    }


    public void setShowOnDisconnect(boolean showOnDisconnect) {
        this.showOnDisconnect = showOnDisconnect;
    }

    public boolean isShowOnDisconnect() {
        return showOnDisconnect;
    }


    public void setNeedset(boolean needset) {
        this.needset = needset;
    }

    public boolean isNeedset() {
        return needset;
    }


    public void setDevctlIconImage(int devctlIconImage) {
        this.devctlIconImage = devctlIconImage;
    }

    public int getDevctlIconImage() {
        return devctlIconImage;
    }

    /**
     * The numeric cases match the values of DeviceList.EDeviceTypeJNI, so both converters give the
     * same code for the same number. Ordinals 0, 10 and any above 14 fall to IconImage_UNKNOWN.
     */
    public static int ConvertIcomImageIntFromEDeviceType(Device.DeviceType type) {
        // cases are the DeviceType ordinals
        switch (type.ordinal()) {
            case 1:
                return EDevctlIconImage.IconImage_PC.toInteger();
            case 2:
                return EDevctlIconImage.IconImage_MOBILE.toInteger();
            case 3:
                return EDevctlIconImage.IconImage_STB.toInteger();
            case 4:
                return EDevctlIconImage.IconImage_TV.toInteger();
            case 5:
                return EDevctlIconImage.IconImage_PRINTER.toInteger();
            case 6:
                return EDevctlIconImage.IconImage_IP_CAMERA.toInteger();
            case 7:
                return EDevctlIconImage.IconImage_GAME.toInteger();
            case 8:
                return EDevctlIconImage.IconImage_KADEN.toInteger();
            // Both 9 and 11 map to the extender icon, matching bridge and wirelessextender in the
            // JNI converter.
            case 9:
            case 11:
                return EDevctlIconImage.IconImage_EXTENDER.toInteger();
            case 12:
                return EDevctlIconImage.IconImage_NAS.toInteger();
            case 13:
                return EDevctlIconImage.IconImage_PHOTO_FRAME.toInteger();
            case 14:
                return EDevctlIconImage.IconImage_TABLET.toInteger();
            default:
                return EDevctlIconImage.IconImage_UNKNOWN.toInteger();
        }
    }

    /**
     * Example: smartphone maps to IconImage_MOBILE and returns 9, while router has no case and
     * returns 12 through default. A null type throws NullPointerException, as any switch on a null
     * enum does.
     */
    public static int ConvertIcomImageIntFromEDeviceTypeJNI(DeviceList.EDeviceTypeJNI type) {
        switch (type) {
            case personalcomputer:
                return EDevctlIconImage.IconImage_PC.toInteger();
            case smartphone:
                return EDevctlIconImage.IconImage_MOBILE.toInteger();
            case settopbox:
                return EDevctlIconImage.IconImage_STB.toInteger();
            case television:
                return EDevctlIconImage.IconImage_TV.toInteger();
            case printer:
                return EDevctlIconImage.IconImage_PRINTER.toInteger();
            case ipcamera:
                return EDevctlIconImage.IconImage_IP_CAMERA.toInteger();
            case gamemachine:
                return EDevctlIconImage.IconImage_GAME.toInteger();
            case consumerelectronics:
                return EDevctlIconImage.IconImage_KADEN.toInteger();
            case bridge:
            case wirelessextender:
                return EDevctlIconImage.IconImage_EXTENDER.toInteger();
            case nas:
                return EDevctlIconImage.IconImage_NAS.toInteger();
            case omoidebako:
                return EDevctlIconImage.IconImage_PHOTO_FRAME.toInteger();
            case tablet:
                return EDevctlIconImage.IconImage_TABLET.toInteger();
            case unknown:
                // fall-through
            default:
                return EDevctlIconImage.IconImage_UNKNOWN.toInteger();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Class<?> cc = getClass();
        sb.append("Class: " + cc.getCanonicalName() + "\n");
        Field[] field = cc.getDeclaredFields();
        // Only the six instance fields appear. The nested enum is a class, not a field, so it is
        // not printed, and the field order depends on the runtime.
        for (Field f : field) {
            try {
                f.setAccessible(true);
                sb.append(f.getName() + " = " + f.get(this) + "\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName() + " = access denied\n");
            }
        }
        return sb.toString();
    }
}
