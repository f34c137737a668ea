package jp.belviren.bufpkt2.JNIInterface;

/**
 * Category Filter Setting for a device
 */
public class SecurityContentFilterDeviceSetting {

	public String macAddress;
	public String iPv4;
	public boolean enabled = false;
	public int[] rule = new int[4];

	/**
	 * @return iPv4
	 */
	public String getIPv4() {
		return iPv4;
	}

	/**
	 * @return macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @return rule
	 */
	public int[] getRule() {
		return rule;
	}

	/**
	 * @param iPv4
	 *            the iPv4 to set
	 */
	public void setIPv4(String iPv4) {
		this.iPv4 = iPv4;
	}

	/**
	 * @param macAddress
	 *            the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @param rule
	 *            the rule to set
	 */
	public void setRule(int[] rule) {
		// Keeps the caller's array without copying it or checking its length, so it may not have
		// the default four entries.
		this.rule = rule;
	}
}
