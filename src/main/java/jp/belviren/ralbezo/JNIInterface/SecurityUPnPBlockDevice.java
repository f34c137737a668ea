/*
 * Pairs a device MAC address in raw bytes, preset to 6 zero bytes, with an action byte that starts
 * at 0. The MAC array is stored and returned by reference, so edits made through getMacAddress
 * change this object.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityUPnPBlockDevice implements Serializable {
    private byte[] macAddress = new byte[6];
    public byte[] getMacAddress() {
        return macAddress;
    }

    private byte action;
    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setMacAddress(byte[] macAddress) {
        this.macAddress = macAddress;
    }

}
