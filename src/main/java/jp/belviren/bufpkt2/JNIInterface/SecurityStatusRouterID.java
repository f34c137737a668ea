package jp.belviren.bufpkt2.JNIInterface;

/**
 * Bufpkt Getting Function Class for storing byte arrays as its members: RouterID info
 */
public class SecurityStatusRouterID {

    public byte deviceid[] = new byte[24]; // RouterID
    public byte hostid[] = new byte[32];

    public byte[] getDeviceid() {
        return deviceid;
    }

    public byte[] getHostid() {
        return hostid;
    }

    // --------------------------------------------------------------------
    // set data
    // --------------------------------------------------------------------
    public void setDeviceid(byte[] deviceid) {
        // Both setters keep the caller's array without copying it or checking its length against
        // the defaults of 24 and 32 bytes.
        this.deviceid = deviceid;
    }

    public void setHostid(byte[] hostid) {
        this.hostid = hostid;
    }
}
