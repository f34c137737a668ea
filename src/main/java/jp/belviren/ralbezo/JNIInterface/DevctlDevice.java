/*
 * Describes one device for device control: name, MAC address, timer template id, icon code and two
 * flags. It also has a static mapping from a DeviceList.EDeviceTypeJNI type to an icon code. The
 * int returned by ConvertIcomImageIntFromEDeviceTypeJNI fits setDevctlIconImage, and
 * EDevctlIconImage.valueOf turns a stored int back into a constant. toString lists every declared
 * field by reflection, one "name = value" line each.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DevctlDevice implements Serializable {

	public static enum EDevctlIconImage {
		IconImage_PC(0),
		IconImage_TABLET(1),
		IconImage_GAME(2),
		IconImage_TV(3),
		IconImage_NAS(4),
		IconImage_STB(5),
		IconImage_PRINTER(6),
		IconImage_PHOTO_FRAME(7),
		IconImage_IP_CAMERA(8),
		IconImage_MOBILE(9),
		IconImage_EXTENDER(10),
		IconImage_KADEN(11),
		IconImage_UNKNOWN(12),
		IconImage_AP(13)
		;
		private int value;
		EDevctlIconImage(int value) { this.value = value; }
		public Integer toInteger() { return value; }

		/**
		 * An unmatched code never yields null here, so 13 gives IconImage_AP and 20 gives
		 * IconImage_UNKNOWN.
		 */
		public static EDevctlIconImage valueOf(int value) {
			for (EDevctlIconImage e : EDevctlIconImage.values())
				if(e.toInteger() == value) return e;
			return IconImage_UNKNOWN;
		}
	}

	/**
	 * Maps each device type to the number of an EDevctlIconImage constant. Several types share one
	 * icon; for example, bridge and wirelessextender both give 10 (IconImage_EXTENDER), and
	 * unknown gives 12.
	 */
	public static int ConvertIcomImageIntFromEDeviceTypeJNI(DeviceList.EDeviceTypeJNI deviceType, boolean apsupport) {
		switch (deviceType) {
		case personalcomputer:
			return EDevctlIconImage.IconImage_PC.toInteger();
		case smartphone:
			return EDevctlIconImage.IconImage_MOBILE.toInteger();
		case settopbox:
			return EDevctlIconImage.IconImage_STB.toInteger();
		case television:
			return EDevctlIconImage.IconImage_TV.toInteger();
		case printer:
			return EDevctlIconImage.IconImage_PRINTER.toInteger();
		case ipcamera:
			return EDevctlIconImage.IconImage_IP_CAMERA.toInteger();
		case gamemachine:
			return EDevctlIconImage.IconImage_GAME.toInteger();
		case consumerelectronics:
			return EDevctlIconImage.IconImage_KADEN.toInteger();
		case bridge:
			return EDevctlIconImage.IconImage_EXTENDER.toInteger();
		case nas:
			return EDevctlIconImage.IconImage_NAS.toInteger();
		case router:
			// Only router depends on apsupport: true gives IconImage_AP (13) and false gives
			// IconImage_UNKNOWN (12). Every other type ignores the flag.
			return (apsupport ? EDevctlIconImage.IconImage_AP.toInteger() : EDevctlIconImage.IconImage_UNKNOWN.toInteger());
		case omoidebako:
			return EDevctlIconImage.IconImage_PHOTO_FRAME.toInteger();
		case wirelessextender:
			return EDevctlIconImage.IconImage_EXTENDER.toInteger();
		case tablet:
			return EDevctlIconImage.IconImage_TABLET.toInteger();
		case unknown:
		default:
			return EDevctlIconImage.IconImage_UNKNOWN.toInteger();
		}
	}

	private boolean needset;
	private String deviceName;
	private String deviceMacaddress;
	private int timerTemplateId;
	/**
	 * Keeps the icon as a plain int rather than the enum, so any value can be stored; converting
	 * it back with valueOf turns an out-of-range number into IconImage_UNKNOWN.
	 */
	private int devctlIconImage;
	private boolean showOnDisconnect;

	public int getDevctlIconImage() {
		return devctlIconImage;
	}

	public String getDeviceMacaddress() {
		return deviceMacaddress;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getTimerTemplateId() {
		return timerTemplateId;
	}

	public boolean isNeedset() {
		return needset;
	}

	public boolean isShowOnDisconnect() {
		return showOnDisconnect;
	}

	public void setDevctlIconImage(int devctlIconImage) {
		this.devctlIconImage = devctlIconImage;
	}
	public void setDeviceMacaddress(String deviceMacaddress) {
		this.deviceMacaddress = deviceMacaddress;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setNeedset(boolean needset) {
		this.needset = needset;
	}
	public void setShowOnDisconnect(boolean showOnDisconnect) {
		this.showOnDisconnect = showOnDisconnect;
	}
	public void setTimerTemplateId(int timerTemplateId) {
		this.timerTemplateId = timerTemplateId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");
		for (Field f : this.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				sb.append(f.getName() + " = " + f.get(this) + "\n");
			} catch (IllegalAccessException e) {
				sb.append(f.getName() + " = access denied\n");
			}
		}
		return sb.toString();
	}
}
