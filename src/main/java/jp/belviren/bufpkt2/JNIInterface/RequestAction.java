/*
 * Holds a request's action id as an ActionId constant. setSta_type takes a raw int code and maps
 * it through ActionId.valueOf, so callers pass numbers but read back enum constants.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 Bufpkt Action request
 */
public class RequestAction {

	public ActionId sta_type;

	/**
	 request action id
	 */
	public static enum ActionId {
		ReservedAction (0x0000),
		ExecutePbcFunction(0x0001),
		ConfigureStaPrefferredBand(0x0002),
		ConfigureDeviceType(0x0003),
		;
		public final int value;

		private ActionId(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		/**
		 * Scans the constants linearly, comparing each code. An unmatched code such as 4, or a
		 * null argument, yields null rather than an exception, unlike the enum's built-in String
		 * valueOf.
		 */
		public static ActionId valueOf(Integer type) {
			for (ActionId Config : ActionId.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}

	/**
	 * @return sta_type
	 */
	public ActionId getSta_type() {
		return sta_type;
	}

	/**
	 * @param sta_type the sta_type to set
	 */
	public void setSta_type(int sta_type) {
		this.sta_type = ActionId.valueOf(sta_type);
	}

}
