/*
 * Plain holder for one access point's IPv4 address and MAC address, both as strings, plus a
 * connected flag, with a getter and setter for each.
 */
package jp.belviren.ralbezo.JNIInterface;

public class APSimpleInfo {
	
	private String ipv4;
	private String mac;
	private boolean connect;
			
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
	
}
