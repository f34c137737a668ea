package jp.belviren.bufpkt2.JNIInterface;

/**
 * UPnP Block List Detail
 */
public class SecurityUPnPBlockDevice {

	// MAC address of the device
	public byte macAddress[] = new byte[6];

	/**
	 * UPnP block entry action
	 */
	public byte action;

	/**
	 * @return action
	 */
	public byte getAction() {
		// action is a signed byte, so values above 0x7f read negative.
		return action;
	}

	/**
	 * @return mAC Address
	 */
	public byte[] getMacAddress() {
		return macAddress;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(byte action) {
		this.action = action;
	}

	/**
	 * @param macAddress
	 *            the macAddress to set
	 */
	public void setMacAddress(byte[] macAddress) {
		// Keeps the caller's array; its length is not checked against six bytes.
		this.macAddress = macAddress;
	}
}
