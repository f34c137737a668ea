/*
 * Holds one tab's title, LAN MAC address and band number (0, 1 or 2 as added by
 * AccessPointFragment).
 */
package app.bramero;

public final class PageInfo {
    public String title;
    public String macAddress;
    public int page;
}
