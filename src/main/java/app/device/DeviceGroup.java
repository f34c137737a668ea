/*
 * Holds a labeled list of device children; a DeviceChild snapshots a Device's fields through
 * copyFrom and leaves extra null.
 */
package app.device;

import java.util.ArrayList;

import jp.belviren.airstationconnect.common.UserInfo2;

public final class DeviceGroup
{
  public String label = "";
  /**
   * Raw list; callers cast its elements to DeviceGroup.DeviceChild.
   */
  public final ArrayList items = new ArrayList();

  public final void addChild(DeviceChild child)
  {
    this.items.add(child);
  }

  public static final class DeviceChild extends Device {
    public UserInfo2 extra;
    public DeviceChild(Device device) { extra = null; copyFrom(device); }
    public DeviceChild() {}
  }
}
