/*
 * Models one discovered network device as a serializable set of public fields, with a numeric
 * device-type enum, a display-name rule and a field copy that snapshots one device into another.
 */
package app.device;

import java.io.Serializable;

public class Device implements Serializable {
  /**
   * Each constant carries a fixed integer code from 0 to 14, so a stored code can be mapped back
   * with fromCode.
   */
  public enum DeviceType {
    unknown(0),
    personalcomputer(1),
    smartphone(2),
    settopbox(3),
    television(4),
    printer(5),
    ipcamera(6),
    gamemachine(7),
    consumerelectronics(8),
    bridge(9),
    router(10),
    wirelessextender(11),
    nas(12),
    omoidebako(13),
    tablet(14);
    
    public final int code;
    
    private DeviceType(int code){

      this.code = code;
    }
    
    /**
     * Scans every constant in order and returns the first whose code equals the argument; a null
     * or unmatched code such as 99 falls back to unknown instead of throwing.
     */
    public static DeviceType fromCode(Integer code) {
      DeviceType[] deviceTypes = values();
      for (int i = 0; i < deviceTypes.length; i++) {
        DeviceType deviceType = deviceTypes[i];
        if (Integer.valueOf(deviceType.code).equals(code)) {
          return deviceType;
        }
      }

      return unknown;

    }
  }

    public String name = "";
    public String ipAddress = "193.168.xxx.xxx";
    public String macAddress = "";
    public Device.DeviceType type = Device.DeviceType.unknown;
    public boolean hidden = false;
    public String vendor = "";
    public boolean reachable = false;
    public Long lastSeen = Long.valueOf(0L);
    public Long firstSeen = Long.valueOf(0L);
    public String userName = "";
    public String description = "";
    public boolean notified = false;
    public boolean selected;
    
    /**
     * Prefers userName, then name, and treats null and empty alike; for example, userName "" with
     * name "Printer" gives "Printer", and with both missing it gives "Unknown".
     */
    public final String getDisplayName() {
        String userName = this.userName;
        boolean noUserName = userName == null || userName.equals("");
        String name = this.name;
        boolean noName = name == null || name.equals("");
        if (!noUserName) {
          return this.userName;
        } else if (!noName) {
          return this.name;
        } else {
          return "Unknown";
        }
      }

    /**
     * Copies every field except notified and selected, which keep this object's values; the source
     * must not be null.
     */
    public final void copyFrom(Device device)
    {
        this.name = device.name;
        this.ipAddress = device.ipAddress;
        this.macAddress = device.macAddress;
        this.type = device.type;
        this.vendor = device.vendor;
        this.reachable = device.reachable;
        this.lastSeen = device.lastSeen;
        this.firstSeen = device.firstSeen;
        this.userName = device.userName;
        this.description = device.description;
        this.hidden = device.hidden;
    }
}
