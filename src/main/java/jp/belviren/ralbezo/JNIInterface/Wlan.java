package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wireless settings: the lists start empty, and guestportInfo stays null until set.
 */
public class Wlan implements Serializable {
    private List<Exinfo> extenderInfo = new ArrayList<>();
    private GuestportInfo guestportInfo = null;
    private List<Wlinfo> wirelessInfoContainer = new ArrayList<>();

    /**
     * Get: extenderInfo
     *
     * @return extenderInfo
     */
    public List<Exinfo> getExtenderInfo() {
        return extenderInfo;
    }

    /**
     * Get: guestportInfo
     *
     * @return guestportInfo
     */
    public GuestportInfo getGuestportInfo() {
        return guestportInfo;
    }

    /**
     * Get: wirelessInfoContainer
     *
     * @return wirelessInfoContainer
     */
    public List<Wlinfo> getWirelessInfoContainer() {
        return wirelessInfoContainer;
    }

    /**
     * Set: extenderInfo array list
     *
     * @param exinfos
     */
    public void setExtenderInfo(List<Exinfo> exinfos) {
        // Replaces the list reference. Later adds go into this list, so it must be non-null and
        // modifiable.
        this.extenderInfo = exinfos;
    }

    /**
     * Set: guestportInfo
     *
     * @param guestportInfo
     */
    public void setGuestportInfo(GuestportInfo guestportInfo) {
        this.guestportInfo = guestportInfo;
    }

    /**
     * Set: wirelessInfoContainer array list
     *
     * @param wlinfos
     */
    public void setWirelessInfoContainer(List<Wlinfo> wlinfos) {
        this.wirelessInfoContainer = wlinfos;
    }

    /**
     * Add: extenderInfo
     *
     * @param exinfo
     */
    public void setExtenderInfo(Exinfo exinfo) {
        // Unlike the List overload, this appends and keeps existing entries.
        this.extenderInfo.add(exinfo);
    }

    /**
     * Add: wirelessInfoContainer
     *
     * @param wlinfo
     */
    public void setWirelessInfoContainer(Wlinfo wlinfo) {
        this.wirelessInfoContainer.add(wlinfo);
    }
}
