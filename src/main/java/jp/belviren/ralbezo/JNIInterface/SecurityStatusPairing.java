/*
 * Holds an app id as a byte array that defaults to 36 zero bytes; the setter stores any array as
 * given, of any length.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatusPairing implements Serializable {
    private byte[] appid = new byte[71 - 35];
    public byte[] getAppid() {
        return appid;
    }
    public void setAppid(byte[] appid) {
        this.appid = appid;
    }
}
