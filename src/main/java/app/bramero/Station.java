package app.bramero;

import java.io.Serializable;

/**
 * One wireless client as stored in the stationlist table.
 */
public final class Station implements Serializable {
    public String connectBssid;
    public StationType stationType;
    public String macAddress;
    public int rssi;
    public BandPriority bandPriority;
    public boolean existence;
    public long firstDetectionDate;

    public enum StationType {
        wirelessHandset,
        wirelessExtender
    }

    /**
     * code is the preferredband value stored in the stationlist table. The device detail screen
     * and its band dialog go by the ordinal, in this order.
     */
    public enum BandPriority {
        prioritizeUnset(0),
        prioritizeAuto(31),
        prioritize24Ghz(3),
        prioritize5GhzLow(12),
        prioritize5GhzHigh(16),
        prioritize5Ghz(28);

        public final int code;

        BandPriority(int code) {
            this.code = code;
        }
    }
}
