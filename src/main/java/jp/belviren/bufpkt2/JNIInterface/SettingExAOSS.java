package jp.belviren.bufpkt2.JNIInterface;

/**
 Bufpkt Setting
 Structure of setting parameters for Enhanced AOSS
 */
public class SettingExAOSS {

	/**
	 * AOSS button enabled property
	 */
	public boolean enable_button;

	//---------------------------------------------------------------------
	// AOSSencryptionsetting property
	//---------------------------------------------------------------------
	public static enum AOSS_Encryption {
		AOSS_DISABLED(0),
		AOSS_AES(1),
		AOSS_TKIP(2),
		AOSS_WEP104(3),
		AOSS_WEP40(4);

		public final int value;

		private AOSS_Encryption(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		/**
		 * This overloads valueOf(String). It returns null for a code outside 0–4, e.g. 5.
		 */
		public static AOSS_Encryption valueOf(Integer type) {
			for (AOSS_Encryption Config : AOSS_Encryption.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}
	/**
	 *AOSSTKIP/AES mixing: TKIP/AES mixtureAOSSencryption mode options type
	 *<li>Value -> Value
	 *<li>false ... TKIP/AES is AES only.</li>
	 *<li>true ... TKIP/AES is TKIP/AES mixture.</li>
	 */
	public Boolean tkipasmixed;


	/**
	 *AOSSencryption level
	 *<li>Value -> Value</li>
	 *<li>0 ... Disabled level.</li>
	 *<li>1 ... AES level.</li>
	 *<li>2 ... TKIP level.</li>
	 *<li>3 ... WEP104 level.</li>
	 *<li>4 ... WEP40 level.</li>
	 */
	public AOSS_Encryption level;

	//---------------------------------------------------------------------
	// button APIs
	//---------------------------------------------------------------------
	/**
	 *AOSS button enable/disable
	 */
    public boolean isEnable_button() {
		return enable_button;
	}
    /**
     *AOSS button enable/disable
     *<li>true/false -> true/false value</li>
     * @param enable_button
     */
    public void setEnable_button(boolean enable_button) {
		this.enable_button = enable_button;
	}

	//---------------------------------------------------------------------
	// encryption APIs
	//---------------------------------------------------------------------
	/**
	 * level of enabled AOSS encryption
	 * @return Level value
	 */
	public AOSS_Encryption getLevel() {
		return this.level;
	}

	/**
	 * Level of AOSS encryption
	 * @param level Encryption level to set
	 */
	public void setLevel(AOSS_Encryption level) {
		this.level = level;
	}
    //---------------------------------------------------------------------
    // Class functions
    //---------------------------------------------------------------------
	/**
	 * AOSS encryption level as int
	 * @return 0: NONE, 1: AES, 2: TKIP(WPA), 3: WEP104, 4: WEP40(WEP)
	 */
	public int getLevelIntValue() {
		// level starts null, and setLevelIntValue stores null for an unknown code. Set a known
		// level before calling this, because a null level cannot be unboxed to an int.
		return this.level.toInteger();
	}
	/**
	 * 0:NONE/1:AES/2:TKIP(WPA)/3:WEP104/4:WEP40(WEP)
	 * @param value 0: NONE, 1: AES, 2: TKIP(WPA), 3: WEP104, 4: WEP40(WEP)
	 */
	public void setLevelIntValue(int value) {
		// The int boxes to Integer, selecting the overload above. For example, 1 gives AOSS_AES
		// and 5 gives null.
		this.level = AOSS_Encryption.valueOf(value);
	}
	/**
	 * Null until setTkipasmixed is called. That setter takes a primitive, so it can never store
	 * null afterwards.
	 */
	public Boolean getTkipasmixed() {
		return tkipasmixed;
	}

	public void setTkipasmixed(boolean tkipasmixed) {
		this.tkipasmixed = tkipasmixed;
	}

}
