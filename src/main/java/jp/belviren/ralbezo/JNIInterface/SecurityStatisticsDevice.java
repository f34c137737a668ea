/*
 * Holds one device's statistics: MAC, IPv4 and IPv6 strings, session and traffic totals, and a
 * list of per-category breakdowns. Categories can be appended one at a time or replaced as a whole
 * list.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SecurityStatisticsDevice implements Serializable {
    private String macaddress;
    public String getMacaddress() {
        return macaddress;
    }
    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    private String ipv4;
    public String getIpv4() {
        return ipv4;
    }
    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    private String ipv6;
    public String getIpv6() {
        return ipv6;
    }
    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    private long session_count;
    public long getSession_count() {
        return session_count;
    }
    public void setSession_count(long session_count) {
        this.session_count = session_count;
    }

    private long traffic_count;
    public long getTraffic_count() {
        return traffic_count;
    }
    public void setTraffic_count(long traffic_count) {
        this.traffic_count = traffic_count;
    }

    /**
     * Starts as an empty list for each instance; getCategories returns this list itself, so a
     * caller's edits change it.
     */
    private List<SecurityStatisticsCategory> categories = new ArrayList<SecurityStatisticsCategory>();
    public List<SecurityStatisticsCategory> getCategories() {
        return categories;
    }
    /**
     * Ignores a null category; otherwise it appends to whatever list setCategories last stored, so
     * that list must be non-null and modifiable.
     */
    public void setCategory(SecurityStatisticsCategory category) {
        if (category != null) categories.add(category);
    }
    public void setCategories(List<SecurityStatisticsCategory> categories) {
        this.categories = categories;
    }
}
