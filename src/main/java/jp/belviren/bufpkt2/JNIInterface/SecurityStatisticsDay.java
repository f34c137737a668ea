package jp.belviren.bufpkt2.JNIInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics by day
 */
public class SecurityStatisticsDay {
	/**
	 * Daily statistics list
	 */
	public List<SecurityStatisticsDevice> devices = new ArrayList();

	/**
	 * @return devices
	 */
	public List<SecurityStatisticsDevice> getDevices() {
		return devices;
	}

	/**
	 * Appends one device, null included. It does nothing once setDevices has stored null.
	 */
	public void setDevice(SecurityStatisticsDevice device) {
		if (devices != null) {
			this.devices.add(device);
		}
	}

	/**
	 * @param devices
	 *            the devices to set
	 */
	public void setDevices(List<SecurityStatisticsDevice> devices) {
		this.devices = devices;
	}
}
