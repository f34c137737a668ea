/*
 * Describes one URL filter entry: a URL or FQDN, the target device by IPv4 and MAC, an action
 * code, an expiry and a checked flag. isTargetAllDevice decides the entry's scope from the MAC,
 * getipv4_getAddress turns the stored IPv4 text into raw bytes, and toString dumps every field
 * reflectively.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetAddress;

/**
 * Security Feature : URL fliter
 */
public class SecurityBlockURLDetail implements Serializable {

	/**
	 * MAC value that marks an entry as applying to every device.
	 */
	final public static String TARGET_ALL_DEVICE = "FF:FF:FF:FF:FF:FF";

	public int getAction() {
		return action;
	}

	public int getExpire() {
		return expire;
	}

	public int getId() {
		return id;
	}

	public String getIpv4() {
		return ipv4;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public String getMac() {
		return mac;
	}

	public String getUrlfqdn() {
		return urlfqdn;
	}

	/**
	 * Both a null MAC and the value above count as all devices; any other MAC, such as
	 * "00:11:22:33:44:55", returns false. String.equals is case-sensitive, so a lower-case
	 * "ff:ff:ff:ff:ff:ff" also returns false.
	 */
	public boolean isTargetAllDevice() {
		if (mac == null)
			return true;
		// デバイス設定とは違い、NULLの場合は全デバイス向けとみなす
		return mac.equals(TARGET_ALL_DEVICE);
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public byte[] getipv4_getAddress() {
		try {
			InetAddress inetAddress = InetAddress.getByName(ipv4);
			return inetAddress.getAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public void setUrlfqdn(String urlfqdn) {
		this.urlfqdn = urlfqdn;
	}

	@Override
	public String toString() {
		// dumpする為
		StringBuilder sb = new StringBuilder();

		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");

		for (Field f : this.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true); // for private variables
				sb.append(f.getName() + " = " + f.get(this) + "\n");
			} catch (IllegalAccessException ex) {
				sb.append(f.getName() + " = access denied\n");
			}
		}

		return sb.toString();
	}

	private int action = 0;
	private int id;
	private String ipv4;
	/**
	 * Starts as false rather than null, so getIsChecked returns a usable value until setIsChecked
	 * stores something else.
	 */
	private Boolean isChecked = false;
	private String mac;
	private int expire = 0;
	private String urlfqdn;

	public SecurityBlockURLDetail() {
	}


	/**
	 *  コンストラクタ.
	 * @param id
	 * @param url
	 * @param ipv4
	 * @param mac
	 * @param action
	 */
	public SecurityBlockURLDetail(int id, String url, String ipv4, String mac, int action) {
		// Fills fields through the setters, so expire stays 0 and isChecked stays false.
		setId(id);
		setUrlfqdn(url);
		setIpv4(ipv4);
		setMac(mac);
		setAction(action);
	}


}
