/*
 * Holds two raw identifiers as byte arrays: a device id preset to 24 zero bytes and a host id
 * preset to 32. The getters return the stored arrays themselves, and the setters keep whatever
 * array is passed, without length checks.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatusRouterID implements Serializable {
    private byte[] device_id = new byte[24];
    public byte[] getDeviceid() {
        return device_id;
    }
    public void setDeviceid(byte[] deviceid) {
        this.device_id = deviceid;
    }

    private byte[] host_id = new byte[32];
    public byte[] getHostid() {
        return host_id;
    }
    public void setHostid(byte[] hostid) {
        this.host_id = hostid;
    }
}
