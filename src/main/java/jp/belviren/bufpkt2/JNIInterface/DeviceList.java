/*
 * Describes one device on the network: host name, IP address, MAC address, a numeric device type,
 * an OS string and a self flag. The nested EDeviceTypeJNI enum assigns codes 0 to 14 to device
 * kinds and is the input of DevctlDevice's JNI icon converter. toString prints every declared
 * field by reflection.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 * DeviceList
 *
 */
public class DeviceList {
    public String devicehostname;
    /**
     * This string stays the value until setDeviceipaddr replaces it; the other string fields start
     * as null.
     */
    public String deviceipaddr = "193.168.xxx.xxx";
    public String devicemacaddress;
    public int devicetype;
    public String deviceos;
    public boolean self;

    /**
     * Ordinal and value are equal for every constant, since the values run from 0 to 14 without
     * gaps in declaration order.
     */
    public enum EDeviceTypeJNI {
        unknown(0),
        personalcomputer(1),
        smartphone(2),
        settopbox(3),
        television(4),
        printer(5),
        ipcamera(6),
        gamemachine(7),
        consumerelectronics(8),
        bridge(9),
        router(10),
        wirelessextender(11),
        nas(12),
        omoidebako(13),
        tablet(14);

        public final int value;

        EDeviceTypeJNI(int value) {
            this.value = value;
        }

        /**
         * Narrows the code to a char holding the same number, so tablet yields the char with code
         * 14, not the digits '1' and '4'.
         */
        public char toChar() {
            return (char) value;
        }

        public Integer toInteger() {
            return value;
        }
    }

    public void setDevicehostname(String devicehostname) {
        this.devicehostname = devicehostname;
    }

    /**
     * Writes the field named self, which isSelf reads.
     */
    public void setIsSelf(boolean self) {
        this.self = self;
    }

    public String getDevicehostname() {
        return this.devicehostname;
    }

    public boolean isSelf() {
        return self;
    }


    public void setDeviceipaddr(String deviceipaddr) {
        this.deviceipaddr = deviceipaddr;
    }

    public String getDeviceipaddr() {
        return this.deviceipaddr;
    }


    public void setDevicemacaddress(String devicemacaddress) {
        this.devicemacaddress = devicemacaddress;
    }

    public String getDevicemacaddress() {
        return this.devicemacaddress;
    }


    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getDevicetype() {
        return this.devicetype;
    }


    public void setDeviceos(String deviceos) {
        this.deviceos = deviceos;
    }

    public String getDeviceos() {
        return this.deviceos;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Class<?> cc = getClass();
        sb.append("Class: " + cc.getCanonicalName() + "\n");
        Field[] field = cc.getDeclaredFields();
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
