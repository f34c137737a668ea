/*
 * Holds a group key and group id, each a 16-byte array until replaced. getGroupkeytoString and
 * toString render the bytes as uppercase two-digit hex, each followed by a space. The setters
 * store the caller's array as given, without copying or checking its length.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

public class GroupKey {

	private byte[] groupkey = new byte[16];
	private byte[] groupid = new byte[16];

	public byte[] getGroupid() {
		return groupid;
	}

	public byte[] getGroupkey() {
		return groupkey;
	}

	public String getGroupkeytoString() {
		StringBuilder sb = new StringBuilder();
		String s = "";
		for (byte b : groupkey) {
			// %02X formats a byte as its unsigned value, so -1 gives "FF " and 10 gives "0A ".
			s = s + String.format("%02X ", b);
		}
		sb.append(s);
		return sb.toString();
	}
	public void setGroupid(byte[] groupid) {
		this.groupid = groupid;
	}

	public void setGroupkey(byte[] groupkey) {
		this.groupkey = groupkey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");
		for (Field f : this.getClass().getDeclaredFields()) {
			// Only the two byte-array fields get hex rendering; any other declared field would
			// print through its own toString.
			if(f.getName().equals("groupkey") || f.getName().equals("groupid")){
				try {
					f.setAccessible(true);
					byte[] bytes = (byte[])f.get(this);
					String s = "";
					for (byte b : bytes) {
						s = s + String.format("%02X ", b);
					}
					sb.append(f.getName() + " = " + s + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = access denied\n");
				}
			} else {
				try {
					f.setAccessible(true);
					sb.append(f.getName() + " = " + f.get(this) + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = access denied\n");
				}
			}
		}
		return sb.toString();
	}
}
