/*
 * Holds AOSS settings: whether the button is enabled, an encryption level as an AOSS_Encryption
 * value, and a TKIP-as-mixed flag. The level can be set either as the enum or as its int code.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class SettingExAOSS implements Serializable {

	public AOSS_Encryption getLevel() {
		return level;
	}

	/**
	 * Requires level to be set: it unboxes level.toInteger(), so it throws NullPointerException
	 * while level is null, which is the starting state and also the result of setLevelIntValue
	 * with an unknown code.
	 */
	public int getLevelIntValue() {
		return level.toInteger();
	}

	/**
	 * Returns null until setTkipasmixed is called, because the field is a Boolean with no
	 * initializer.
	 */
	public Boolean getTkipasmixed() {
		return tkipasmixed;
	}

	public boolean isEnable_button() {
		return enable_button;
	}

	public void setEnable_button(boolean enable_button) {
		this.enable_button = enable_button;
	}

	public void setLevel(AOSS_Encryption level) {
		this.level = level;
	}

	/**
	 * Codes 0 to 4 map to AOSS_DISABLED through AOSS_WEP40, and any other code stores null.
	 */
	public void setLevelIntValue(int level) {
		this.level = AOSS_Encryption.valueOf(level);
	}

	public void setTkipasmixed(boolean tkipasmixed) {
		if (tkipasmixed == true) {
			this.tkipasmixed = true;
		} else {
			this.tkipasmixed = false;
		}
	}

	private boolean enable_button;
	private AOSS_Encryption level;
	private Boolean tkipasmixed;

	public enum AOSS_Encryption {
		AOSS_DISABLED(0),
		AOSS_AES(1),
		AOSS_TKIP(2),
		AOSS_WEP104(3),
		AOSS_WEP40(4),
		;
		private int value;

		AOSS_Encryption(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return this.value;
		}

		public static AOSS_Encryption valueOf(Integer value) {
			for (AOSS_Encryption d : values()) {
				if (d.toInteger().equals(value))
					return d;
			}
			return null;
		}
	}

}
