/*
 * Carries the kind of a request action as an ActionId decoded from an int, next to public bit-flag
 * constants for push-button functions and for preferred-band selections.
 */
package jp.belviren.ralbezo.JNIInterface;

public class RequestAction {

	public ActionId getSta_type() {
		return requestactionId;
	}

	/**
	 * Decodes through ActionId.valueOf: 0 to 3 map to the four ids, and any other value leaves the
	 * id null.
	 */
	public void setSta_type(int type) {
		this.requestactionId = ActionId.valueOf(type);
	}

	/**
	 * Each value is a distinct power of two from 1 to 32, so they can be combined with OR without
	 * overlap; for example 1 | 4 gives 5.
	 */
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_AOSS = 1;
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_AOSS2 = 2;
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_WPS_REG = 4;
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_AOSS_STA = 8;
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_WPS_ENL = 16;
	public static final int NACP_CONTAINER_REQUEST_ACTION_PBC_MESH_SETUP = 32;
	/**
	 * Band flags as char bit values: UNSET is 0 and the rest are distinct single bits from 0x01 to
	 * 0x20.
	 */
	public static final char NACP_CONTAINER_STA_PREF_BAND_UNSET = 0x00;
	public static final char NACP_CONTAINER_STA_PREF_BAND_2G_1_11 = 0x01;
	public static final char NACP_CONTAINER_STA_PREF_BAND_2G_12_13 = 0x02;
	public static final char NACP_CONTAINER_STA_PREF_BAND_W52 = 0x04;
	public static final char NACP_CONTAINER_STA_PREF_BAND_W53 = 0x08;
	public static final char NACP_CONTAINER_STA_PREF_BAND_W56 = 0x10;
	public static final char NACP_CONTAINER_STA_PREF_BAND_W58 = 0x20;

	public enum ActionId {
		ReservedAction(0), ExecutePbcFunction(1), ConfigureStaPrefferredBand(2), ConfigureDeviceType(3),
		;
		private int value;
		ActionId(int value) {
			this.value = value;
		}
		public Integer toInteger() {
			return this.value;
		}
		public static ActionId valueOf(Integer value) {
			for (ActionId d : values())
				if (d.toInteger().equals(value))
					return d;
			return null;
		}
	}

	private ActionId requestactionId;
}
