/*
 * Holds one day's statistics as a list of per-device entries, which can be appended one at a time
 * or replaced as a whole list.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SecurityStatisticsDay implements Serializable {
    private List<SecurityStatisticsDevice> devices = new ArrayList<SecurityStatisticsDevice>();
    public List<SecurityStatisticsDevice> getDevices() {
        return devices;
    }
    /**
     * Appends to the current list; if setDevices stored null the device is dropped, and a null
     * device is appended as it is.
     */
    public void setDevice(SecurityStatisticsDevice device) {
        if (devices != null) devices.add(device);
    }
    public void setDevices(List<SecurityStatisticsDevice> devices) {
        this.devices = devices;
    }
}
