package jp.belviren.bufpkt2.JNIInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics by client
 * 
 */
public class SecurityStatisticsDevice {
	/**
	 * macAddress
	 */
	public String macaddress;
	/**
	 * IPv4
	 */
	public String ipv4;
	/**
	 * IPv6
	 */
	public String ipv6;
	/**
	 * uint64: session_count
	 */
	public long session_count;
	/**
	 * uint64: traffic_count
	 */
	public long traffic_count;
	/**
	 * Statistics by category list
	 */
	public List<SecurityStatisticsCategory> categories;

	/**
	 * Starts with an empty list so that setCategory can append right away.
	 */
	public SecurityStatisticsDevice() {
		categories = new ArrayList();
	}

	/**
	 * @return categories
	 */
	public List<SecurityStatisticsCategory> getCategories() {
		return categories;
	}

	/**
	 * @return IPv4
	 */
	public String getIpv4() {
		return ipv4;
	}

	/**
	 * @return IPv6
	 */
	public String getIpv6() {
		return ipv6;
	}

	/**
	 * @return macAddress
	 */
	public String getMacaddress() {
		return macaddress;
	}

	/**
	 * @return session_count
	 */
	public long getSession_count() {
		return session_count;
	}

	/**
	 * @return traffic_count
	 */
	public long getTraffic_count() {
		return traffic_count;
	}

	/**
	 * @param categories
	 *            the categories to set
	 */
	public void setCategories(List<SecurityStatisticsCategory> categories) {
		// Replaces the list with the caller's own, so later setCategory calls add to that list.
		this.categories = categories;
	}

	/**
	 * Skips a null category and keeps duplicates. Unlike the other add helpers, it checks the
	 * argument, not the list.
	 */
	public void setCategory(SecurityStatisticsCategory category) {
		if (category != null) {
			this.categories.add(category);
		}
	}

	/**
	 * @param ipv4
	 *            the ipv4 to set
	 */
	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	/**
	 * @param ipv6
	 *            the ipv6 to set
	 */
	public void setIpv6(String ipv6) {
		this.ipv6 = ipv6;
	}

	/**
	 * @param macaddress
	 *            the macaddress to set
	 */
	public void setMacaddress(String macaddress) {
		this.macaddress = macaddress;
	}

	/**
	 * @param session_count
	 *            the session_count to set
	 */
	public void setSession_count(long session_count) {
		// session_count and traffic_count carry uint64 values in a signed long, so values above
		// Long.MAX_VALUE read negative.
		this.session_count = session_count;
	}

	/**
	 * @param traffic_count
	 *            the traffic_count to set
	 */
	public void setTraffic_count(long traffic_count) {
		this.traffic_count = traffic_count;
	}
}
