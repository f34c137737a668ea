/*
 * Pairs an optional IPv4 and an optional IPv6 WAN description; both start null and are set and
 * read independently through plain accessors.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class Internet implements Serializable {

	/** WAN IPv4 */
	private WanIpv4 wanIpv4 = null;

	/** WAN IPv6 */
	private WanIpv6 wanIpv6 = null;

	/** コンストラクタ */
	public Internet() {

	}

	public WanIpv4 getWanIpv4() {
		return wanIpv4;
	}


	public void setWanIpv4(WanIpv4 wanIpv4) {
		this.wanIpv4 = wanIpv4;
	}

	public WanIpv6 getWanIpv6() {
		return wanIpv6;
	}


	public void setWanIpv6(WanIpv6 wanIpv6) {
		this.wanIpv6 = wanIpv6;
	}

}
