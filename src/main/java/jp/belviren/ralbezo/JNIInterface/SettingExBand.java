/*
 * Holds one band's extended wireless settings as a serializable bean, and gives each enum-typed
 * field an int view so its value can be passed as a plain integer. The ...IntValue setters turn an
 * int into an enum constant through the nested valueOf(Integer) lookups, and the ...IntValue
 * getters turn it back through toInteger(). Only bandwidth starts with a constant; noise avoidance
 * and multicast rate stay null until they are set, so their int getters need a prior set that
 * matched a constant.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class SettingExBand implements Serializable {
    /**
     * With this starting constant, getBandwidthIntValue returns -1 before any setter has run.
     */
    private Bandwidth bandwidth = Bandwidth.BAND_NOT_ACQUIRED;
    private BandNoiseAvoid noiseAvoid;
    private BandMulticast multicastRate;
    private int rekey_interval;
    private boolean hidden;
    private boolean enabled;
    private boolean beamformingEx_5Band;
    private boolean enable256QAM_24Band;

    public Bandwidth getBandwidth() {
        return bandwidth;
    }
    /**
     * Dereferences bandwidth directly. If setBandwidthIntValue was called with an unmatched code,
     * bandwidth is null and this call throws NullPointerException.
     */
    public int getBandwidthIntValue() {
        return bandwidth.toInteger();
    }
    public BandMulticast getMulticastRate() {
        return multicastRate;
    }
    /**
     * Requires multicastRate to be non-null. It has no default, and setMulticastRateIntValue
     * stores null for an unmatched code.
     */
    public int getMulticastRateIntValue() {
        return multicastRate.toInteger();
    }
    public BandNoiseAvoid getNoiseAvoid() {
        return noiseAvoid;
    }
    /**
     * Same precondition as the multicast getter: noiseAvoid starts null and must first be set to a
     * constant.
     */
    public int getNoiseAvoidIntValue() {
        return noiseAvoid.toInteger();
    }
    public int getRekey_interval() {
        return rekey_interval;
    }
    public boolean isBeamformingEx_5Band() {
        return beamformingEx_5Band;
    }
    public boolean isEnable256QAM_24Band() {
        return enable256QAM_24Band;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isHidden() {
        return hidden;
    }
    public void setBandwidth(Bandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }
    /**
     * An unmatched code stores null instead of throwing: setBandwidthIntValue(1) gives
     * BAND_BW40MHZ, and setBandwidthIntValue(3) gives null.
     */
    public void setBandwidthIntValue(int value) {
        this.bandwidth = Bandwidth.valueOf(value);
    }
    public void setBeamformingEx_5Band(boolean beamformingEx_5Band) {
        this.beamformingEx_5Band = beamformingEx_5Band;
    }
    public void setEnable256QAM_24Band(boolean enable256qam_24Band) {
        enable256QAM_24Band = enable256qam_24Band;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public void setMulticastRate(BandMulticast multicastRate) {
        this.multicastRate = multicastRate;
    }
    public void setMulticastRateIntValue(int value) {
        this.multicastRate = BandMulticast.valueOf(value);
    }
    public void setNoiseAvoid(BandNoiseAvoid noiseAvoid) {
        this.noiseAvoid = noiseAvoid;
    }
    public void setNoiseAvoidIntValue(int value) {
        this.noiseAvoid = BandNoiseAvoid.valueOf(value);
    }
    public void setRekey_interval(int rekey_interval) {
        this.rekey_interval = rekey_interval;
    }

    /**
     * Codes 0 to 2 map one to one onto the constants, in declaration order.
     */
    public enum BandNoiseAvoid {
        BAND_NOISE_DISABLE(0),
        BAND_NOISE_STRONG_AVOID(1),
        BAND_NOISE_ALWAYS_AVOID(2);

        private int value;

        BandNoiseAvoid(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Scans values() in order and compares the boxed codes with equals. It returns null for a
         * code with no constant, and also for a null argument, because equals(null) is false. It
         * overloads the compiler-generated valueOf(String) rather than replacing it.
         */
        public static BandNoiseAvoid valueOf(Integer integer) {
            for (BandNoiseAvoid bandNoiseAvoid : BandNoiseAvoid.values())
                if (bandNoiseAvoid.toInteger().equals(integer))
                    return bandNoiseAvoid;
            return null;
        }
    }

    public enum BandMulticast {
        /*
         * 自動
         */
        BAND_MC_AUTO(0),
        /*
         * 1Mbps
         */
        BAND_MC_1M(1),
        /*
         * 2Mbps
         */
        BAND_MC_2M(2),
        /*
         * 5.5Mbps
         */
        BAND_MC_5_5M(3),
        /*
         * 6Mbps
         */
        BAND_MC_6M(4),
        /*
         * 9Mbps
         */
        BAND_MC_9M(5),
        /*
         * 11Mbps
         */
        BAND_MC_11M(6),
        /*
         * 12Mbps
         */
        BAND_MC_12M(7),
        /*
         * 18Mbps
         */
        BAND_MC_18M(8),
        /*
         * 24Mbps
         */
        BAND_MC_24M(9),
        /*
         * 36Mbps
         */
        BAND_MC_36M(10),
        /*
         * 48Mbps
         */
        BAND_MC_48M(11),
        /*
         * 54Mbps
         */
        BAND_MC_54M(12);

        private int value;

        BandMulticast(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Uses the same lookup as the other nested enums. Codes 0 to 12 resolve to a constant, so
         * 3 gives BAND_MC_5_5M; any other code, including null, gives null.
         */
        public static BandMulticast valueOf(Integer integer) {
            for (BandMulticast bandMulticast : BandMulticast.values())
                if (bandMulticast.toInteger().equals(integer))
                    return bandMulticast;
            return null;
        }
    }

    public enum Bandwidth {
        BAND_NOT_ACQUIRED(-1),
        BAND_BW20MHZ(0),
        BAND_BW40MHZ(1),
        BAND_BW80MHZ(2);

        private int value;

        Bandwidth(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Matches -1 to BAND_NOT_ACQUIRED as well as 0 to 2 to the widths; any other code returns
         * null.
         */
        public static Bandwidth valueOf(Integer integer) {
            for (Bandwidth bandwidth : Bandwidth.values())
                if (bandwidth.toInteger().equals(integer))
                    return bandwidth;
            return null;
        }
    }
}
