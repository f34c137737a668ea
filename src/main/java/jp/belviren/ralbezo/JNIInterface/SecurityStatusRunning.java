/*
 * Holds a single status byte and an error byte array preset to 10 zero bytes. The setter replaces
 * the array reference without a length check, and the getter returns the stored array itself.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatusRunning implements Serializable {
    private byte status;
    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }


    private byte[] error = new byte[10];
    public byte[] getError() {
        return error;
    }
    public void setError(byte[] error) {
        this.error = error;
    }

}
