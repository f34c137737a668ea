/*
 * Holds a single action byte for a UPnP block setting.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityUPnPBlockSetting implements Serializable {
    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    /**
     * Starts at -1 rather than the default 0, so an instance whose action was never set reads -1.
     */
    private byte action = -1;
}
