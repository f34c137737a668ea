package jp.belviren.bufpkt2.JNIInterface;

/**
 * MAC address list of the device set for a Security URL Block
 */
public class SecurityBlockDevice {

	// MAC address of the device set for a Security URL Block
	public byte macAddress[] = new byte[6];

	/**
	 * @return macAddress
	 */
	public byte[] getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(byte[] macAddress) {
		// Stores the caller's array itself; its length is not checked against the default six
		// bytes.
		this.macAddress = macAddress;
	}

}
