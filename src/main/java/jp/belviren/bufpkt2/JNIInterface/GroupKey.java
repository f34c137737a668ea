/*
 * Holds a group key and a group id as byte arrays, each starting as 16 zero bytes, and renders
 * them as hex. Both getGroupkeytoString and toString format each byte as two uppercase hex digits
 * followed by a space.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 * Groupに対するKey
 * 
 */
public class GroupKey {

	public byte[] groupkey = new byte[16];
	public byte[] groupid = new byte[16];

	/**
	 * Stores the reference as given without checking its length, so the array need not stay 16
	 * bytes.
	 */
	public void setGroupkey(byte[] key){
		this.groupkey = key;
	}
	
	public byte[] getGroupkey(){
		return this.groupkey;
	}
	
	public void setGroupid(byte[] id){
		this.groupid = id;
	}
	
	public byte[] getGroupid(){
		return this.groupid;
	}
	
	public String getGroupkeytoString(){
		StringBuilder sb = new StringBuilder();
		String key = "";
		
		for(byte b : this.groupkey){
			// Negative bytes print as their unsigned value, so the bytes 0x0A and 0xFF give "0A FF
			// " with a trailing space.
			key = key + String.format("%02X ", b);
		}
		
		sb.append(key);
		
		return sb.toString();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		Class<?> cc = getClass();

		sb.append("Class: " + cc.getCanonicalName() + "\n");
		Field[] field = cc.getDeclaredFields();
		for (Field f : field) {
			if (f.getName().equals("groupkey") || f.getName().equals("groupid")) {
				try {
					f.setAccessible(true);
					byte[] dt = (byte[])f.get(this);
					String data = "";
					for(byte b : dt){
						data = data + String.format("%02X ", b);
					}
					
					sb.append(f.getName() + " = " + data + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = " + "access denied" + "\n");
				}
			}else{

				try {
					f.setAccessible(true);
					sb.append(f.getName() + " = " + f.get(this) + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = " + "access denied" + "\n");
				}
			}

		}


		return sb.toString();
	}  
}
