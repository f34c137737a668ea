/*
 * Describes one device in the network list: host name, IP and MAC address strings, an OS string, a
 * self flag and an int type code. The type code keeps an EDeviceTypeJNI number in its low 14 bits
 * and can carry the two flag constants in bits 15 and 14; EDeviceTypeJNI.valueOf masks those flags
 * off before matching. toString lists every declared field by reflection.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DeviceList implements Serializable{

	/**
	 * The two constants occupy bits 15 and 14, so they can be combined with or tested against
	 * devicetype using | and & without changing the type number held below them.
	 */
	public static final int devicetypebuffalo = 0x8000;
	public static final int devicetypeown = 0x4000;

	private boolean isSelf;
	private String devicehostname;
	private String deviceipaddr = "193.168.xxx.xxx";
	private String devicemacaddress;
	private String deviceos;
	private int devicetype; /* 上位2ビットはフラグ(devicetypebuffalo, devicetypeown)として使う */
	public enum EDeviceTypeJNI {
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
		tablet(14)
		;

		private int value;
		EDeviceTypeJNI(int value) { this.value = value; }
		public char toChar() { return (char)value; }
		public Integer toInteger() { return value; }

		/**
		 * For example, 0x8005 masks to 5 and gives printer, while 0xC00F masks to 15, matches
		 * nothing and gives unknown rather than null.
		 */
		public static EDeviceTypeJNI valueOf(int value) {
			value &= 0x3FFF; /* 上位2ビットを除いて評価 */
			for (EDeviceTypeJNI e : EDeviceTypeJNI.values())
				if(e.toInteger() == value) return e;
			return unknown;
		}
	}

	public String getDevicehostname() {
		return devicehostname;
	}
	public String getDeviceipaddr() {
		return deviceipaddr;
	}
	public String getDevicemacaddress() {
		return devicemacaddress;
	}
	public String getDeviceos() {
		return deviceos;
	}
	public int getDevicetype() {
		return devicetype;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setDevicehostname(String devicehostname) {
		this.devicehostname = devicehostname;
	}
	public void setDeviceipaddr(String deviceipaddr) {
		this.deviceipaddr = deviceipaddr;
	}
	public void setDevicemacaddress(String devicemacaddress) {
		this.devicemacaddress = devicemacaddress;
	}
	public void setDeviceos(String deviceos) {
		this.deviceos = deviceos;
	}
	public void setDevicetype(int devicetype) {
		this.devicetype = devicetype;
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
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
