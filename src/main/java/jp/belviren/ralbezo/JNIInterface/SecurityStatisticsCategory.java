/*
 * Holds one category's counters, namely accepted, blocked, session, time and traffic counts, keyed
 * by an int category code. Values are stored exactly as given, with no range check or aggregation.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatisticsCategory implements Serializable {
    /**
     * Counters are long, so totals above 2147483647 are held without wrapping, unlike the int
     * category code.
     */
    private long accept_count;
    public long getAccept_count() {
        return accept_count;
    }
    public void setAccept_count(long accept_count) {
        this.accept_count = accept_count;
    }

    private long block_count;
    public long getBlock_count() {
        return block_count;
    }
    public void setBlock_count(long block_count) {
        this.block_count = block_count;
    }

    private int category;
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }

    private long session_count;
    public long getSession_count() {
        return session_count;
    }
    public void setSession_count(long session_count) {
        this.session_count = session_count;
    }

    private long time_count;
    public long getTime_count() {
        return time_count;
    }
    public void setTime_count(long time_count) {
        this.time_count = time_count;
    }

    private long traffic_count;
    public long getTraffic_count() {
        return traffic_count;
    }
    public void setTraffic_count(long traffic_count) {
        this.traffic_count = traffic_count;
    }
}
