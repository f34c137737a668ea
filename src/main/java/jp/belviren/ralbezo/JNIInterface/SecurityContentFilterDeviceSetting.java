/*
 * Holds one device's content-filter setting: its IPv4 and MAC strings, a rule array and a public
 * removal flag.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityContentFilterDeviceSetting implements Serializable {
    private String ipv4;
    public String getIPv4() {
        return ipv4;
    }
    public void setIPv4(String ip) {
        this.ipv4 = ip;
    }

    private String macaddress;
    public String getMacAddress() {
        return macaddress;
    }
    public void setMacAddress(String mac) {
        this.macaddress = mac;
    }

    /**
     * Defaults to four zeros; getRule returns this same array, so writes through it change the
     * setting, and setRule stores whatever array it is given, without a length check.
     */
    private int[] rule = new int[4];
    public int[] getRule() {
        return rule;
    }
    public void setRule(int[] rule) {
        this.rule = rule;
    }

    /**
     * Public field, false until set.
     */
    public boolean isRemove = false;
}
