/*
 * Holds two EasyMesh agent counts as shorts, both 0 until set. toString lists them by reflection
 * as one "name = value" line per field, after a line with the class name.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class EasyMesh implements Serializable {
	/**
	 * As shorts, the counts cannot exceed 32767; the setters do no range checks and also accept
	 * negative values.
	 */
	private short easyMeshAgentCount = 0;
	private short easyMeshAgentCountAll = 0;

	public short getEasyMeshAgentCount() {
		return easyMeshAgentCount;
	}

	public short getEasyMeshAgentCountAll() {
		return easyMeshAgentCountAll;
	}

	public void setEasyMeshAgentCount(short easyMeshAgentCount) {
		this.easyMeshAgentCount = easyMeshAgentCount;
	}

	public void setEasyMeshAgentCountAll(short easyMeshAgentCountAll) {
		this.easyMeshAgentCountAll = easyMeshAgentCountAll;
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
