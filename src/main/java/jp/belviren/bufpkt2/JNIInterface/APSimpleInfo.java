/*
 * Holds an access point's IPv4 address and MAC address as strings, plus a connection flag. The
 * public fields and the getter/setter pairs read and write the same state.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * アクセスポイント情報
 *
 */
public class APSimpleInfo {
    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String ipv4;
    public String mac;
    public boolean connect;


}
