package jp.belviren.bufpkt2.JNIInterface;

/**
Bufpkt
Structure of setting parameters for Bufpkt Band
*/
public class SettingExBand {

	/**
	 * bandwidth of RadioParameters
	 */
	public Bandwidth bandwidth = Bandwidth.BAND_NOT_ACQUIRED;

	/**
	 * noise avoid level
	 */
	public BandNoiseAvoid noiseAvoid;

	/**
	 * band multicast rate
	 */
	public BandMulticast multicastRate;

	/**
	 * 2.4GHz band uses 256QAM : true/false
	 */
	public boolean enable256QAM_24Band;

	/**
	 * 5GHz band uses BeamformingEx : true/false
	 */
	public boolean beamformingEx_5Band;

	/**
	 * key renewal interval (min)
	 */
	public int rekey_interval;

	/**
	 * band enabled
	 */
	public boolean enabled;

	/**
	 * band hidden (stealth)
	 */
	public boolean hidden;

	//---------------------------------------------------------------------
	// bandwidth
	//---------------------------------------------------------------------
	public static enum Bandwidth {
		/**
		 * -1 marks a value not yet acquired. It is also the field default, so getBandwidthIntValue
		 * works on a fresh object.
		 */
		BAND_NOT_ACQUIRED (-1),
		BAND_BW20MHZ(0),
		BAND_BW40MHZ(1),
		BAND_BW80MHZ(2),
		;

		public final int value;

		private Bandwidth(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		/**
		 * Scans the constants in order and returns null for an unlisted code, e.g. 3.
		 */
		public static Bandwidth valueOf(Integer type) {
			for (Bandwidth Config : Bandwidth.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}
	/**
	 *bandwidth
	 */
	public Bandwidth getBandwidth() {
		return bandwidth;
	}
	/**
	 *bandwidth by int
	 */
	public int getBandwidthIntValue() {
		// bandwidth must be non-null. setBandwidth(null) or setBandwidthIntValue(3) leaves it
		// null, and a null cannot be unboxed here.
		return this.bandwidth.toInteger();
	}
	/**
	 *bandwidth of RadioParameters
	 * @param bandwidth bandwidth to set
	 */
	public void setBandwidth(Bandwidth bandwidth) {
		this.bandwidth = bandwidth;
	}
	/**
	 * @param bandwidthval bandwidth to set (-1=not acquired, 0=20MHz, 1=40MHz, 2=80MHz)
	 */
	public void setBandwidthIntValue(int bandwidthval) {
		// The int boxes to Integer, so the Integer overload runs. Codes outside -1 to 2 store
		// null.
		this.bandwidth = Bandwidth.valueOf(bandwidthval);
	}

	//---------------------------------------------------------------------
	// NoiseAvoid
	//---------------------------------------------------------------------
	public static enum BandNoiseAvoid {
		BAND_NOISE_DISABLE (0),
		BAND_NOISE_STRONG_AVOID(1),
		BAND_NOISE_ALWAYS_AVOID(2),
		;

		public final int value;

		private BandNoiseAvoid(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		public static BandNoiseAvoid valueOf(Integer type) {
			for (BandNoiseAvoid Config : BandNoiseAvoid.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}
	/**
	 *noise avoid level
	 * @param noiseAvoid noise avoid level to set
	 */
	public void setNoiseAvoid(BandNoiseAvoid noiseAvoid) {
		this.noiseAvoid = noiseAvoid;
	}

	/**
	 * noiseAvoid level by int
	 * @param noiseAvoidval value of BandNoiseAvoid to set
	 */
	public void setNoiseAvoidIntValue(int noiseAvoidval) {
		// Codes outside 0–2 store null.
		this.noiseAvoid = BandNoiseAvoid.valueOf(noiseAvoidval);
	}
	/**
	 *noise avoid level
	 */
	public BandNoiseAvoid getNoiseAvoid() {
		return noiseAvoid;
	}
	/**
	 * noise avoid level by int
	 *
	 */
	public int getNoiseAvoidIntValue() {
		// noiseAvoid starts null, so set it to a known code from 0 to 2 before calling this.
		return this.noiseAvoid.toInteger();
	}


	//---------------------------------------------------------------------
	// MulticastRate
	//---------------------------------------------------------------------
	public static enum BandMulticast {
		/**
		 * The codes are positions in the rate list, not megabits: 5.5 Mbps is code 3 and 54 Mbps
		 * is code 12.
		 */
		BAND_MC_AUTO (0),
		BAND_MC_1M(1),
		BAND_MC_2M(2),
		BAND_MC_5_5M(3),
		BAND_MC_6M(4),
		BAND_MC_9M(5),
		BAND_MC_11M(6),
		BAND_MC_12M(7),
		BAND_MC_18M(8),
		BAND_MC_24M(9),
		BAND_MC_36M(10),
		BAND_MC_48M(11),
		BAND_MC_54M(12)
		;

		public final int value;

		private BandMulticast(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		public static BandMulticast valueOf(Integer type) {
			for (BandMulticast Config : BandMulticast.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}
	/**
	 *multicast rate
	 *@param multicastRate to chenge multicastRate
	 */
	public void setMulticastRate(BandMulticast multicastRate) {
		this.multicastRate = multicastRate;
	}
	/**
	 * @param multicastRate value of BandMulticast to set
	 */
	public void setMulticastRateIntValue(int multicastRate) {
		// Codes outside 0–12 store null.
		this.multicastRate = BandMulticast.valueOf(multicastRate);
	}
	/**
	 *multicast rate
	 */
	public BandMulticast getMulticastRate() {
		return this.multicastRate;
	}
	/**
	 * Value by Integer
	 * @return multicastRate as int
	 */
	public int getMulticastRateIntValue() {
		// multicastRate starts null, so set it to a code from 0 to 12 before calling this.
		return this.multicastRate.toInteger();
	}

	//---------------------------------------------------------------------
	// bandfor use 256QAM
	//---------------------------------------------------------------------
	public boolean isEnable256QAM_24Band() {
		return enable256QAM_24Band;
	}
	/**
	 * 2.4GHz band uses 256QAM : true/false
	 */
	 public void setEnable256QAM_24Band(boolean enable_256qam_24band) {
		this.enable256QAM_24Band = enable_256qam_24band;
	}

	 //---------------------------------------------------------------------
	 // bandfor use BeamformingEx
	 //---------------------------------------------------------------------
	public boolean isBeamformingEx_5Band() {
		return beamformingEx_5Band;
	}

	public void setBeamformingEx_5Band(boolean beamformingEx_5Band) {
		this.beamformingEx_5Band = beamformingEx_5Band;
	}

	//---------------------------------------------------------------------
	// Rekey interval
	//---------------------------------------------------------------------
	/**
	 * key renewal interval (min)
	 * @return rekeyInterval
	 */
    public int getRekey_interval() {
		return rekey_interval;
	}
	/**
	 * key renewal interval (min)
	 * @param rekey_interval Minuites
	 */
	public void setRekey_interval(int rekey_interval) {
		// Minutes, passed through without a range check.
		this.rekey_interval = rekey_interval;
	}

	//---------------------------------------------------------------------
	// enabled
	//---------------------------------------------------------------------

	/**
	 * band enabled
	 * @return enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * band enabled
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * ステルスステートの有効/無効
	 *<li>enabled/disabled</li>
	 */
	public boolean isHidden() {
		return this.hidden;
	}

	/**
	 * ステルスステートの有効／無効設定
	 * @param hidden
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

}
