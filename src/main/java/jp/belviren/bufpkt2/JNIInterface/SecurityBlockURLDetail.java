package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetAddress;

/**
 * Security Block URL Detail parameters
 */
public class SecurityBlockURLDetail implements Serializable {

	/**
	 * block list ID
	 */
	public int id;

	/**
	 * URLFQDN(string)
	 * 
	 */
	public String urlfqdn;

	/**
	 * designative ipv4_addr
	 */
	public String ipv4;

	/**
	 * designative macAddress
	 */
	public String mac;

	/**
	 * block action
	 */
	public int action;

	/**
	 * block expired period
	 */
	public int expire = 0;

	/**
	 * is checked on list fragment
	 */
	public Boolean isChecked = false;

	public SecurityBlockURLDetail() {
	}

	public SecurityBlockURLDetail(int id, String urlfqdn, String ipv4,
			String mac, int action) {
		super();
		this.id = id;
		this.urlfqdn = urlfqdn;
		this.ipv4 = ipv4;
		this.mac = mac;
		this.action = action;
	}

	/**
	 * @return action
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @return expire
	 */
	public int getExpire() {
		return expire;
	}

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return ipv4_addr
	 */
	public String getIpv4() {
		return ipv4;
	}

	/**
	 * @return isChecked
	 */
	public Boolean getIsChecked() {
		return isChecked;
	}

	/**
	 * @return macAddress
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @return URLFQDN
	 */
	public String getUrlfqdn() {
		return urlfqdn;
	}

	/**
	 * Parses ipv4 with InetAddress, giving four bytes for an IPv4 literal and sixteen for an IPv6
	 * one. Any exception yields null, and a host name instead of a literal may trigger a DNS
	 * lookup.
	 */
	public byte[] getipv4_getAddress() {
		try {
			byte[] ip = InetAddress.getByName(ipv4).getAddress();
			return ip;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * A null MAC or the broadcast address means the entry applies to all devices. The match is
	 * case-sensitive, so "ff:ff:ff:ff:ff:ff" in lowercase returns false.
	 */
	public boolean isTargetAllDevice() {
		if (this.mac == null) {
			return true;
		}
		if (this.mac.equals("FF:FF:FF:FF:FF:FF")) {
			return true;
		}
		return false;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * @param expire
	 *            the expire to set
	 */
	public void setExpire(int expire) {
		this.expire = expire;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param ipv4
	 *            the ipv4_addr to set
	 */
	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	/**
	 * @param isChecked
	 *            the isChecked to set
	 */
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * @param mac
	 *            the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @param urlfqdn
	 *            the urlfqdn to set
	 */
	public void setUrlfqdn(String urlfqdn) {
		this.urlfqdn = urlfqdn;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();

		ret.append("Class: " + getClass().getCanonicalName() + "\n");
		// Lists only the fields declared in this class. isChecked is a Boolean, so it prints true,
		// false or null.
		for (Field field : this.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true); // make the field accessible
				ret.append(field.getName() + " = " + field.get(this) + "\n");
			} catch (IllegalAccessException e) {
				ret.append(field.getName() + " = access denied\n");
			}
		}

		return ret.toString();
	}

}
