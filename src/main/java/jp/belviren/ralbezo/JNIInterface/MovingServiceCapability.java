/*
 * Exposes a device capability set as named booleans read from bit positions of a 64-bit mask. Four
 * masks can be stored through setCapability11 to setCapability14, but every has... method reads
 * only Capability1, so bits 0 to 31 of that field decide all results.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class MovingServiceCapability implements Serializable {
    /**
     * Shifts the mask right by bit and keeps the lowest bit; e.g. 0x201 gives true for bits 0 and
     * 9 and false for bit 1. Java uses only the low six bits of a shift count on a long, so bit is
     * meaningful from 0 to 63.
     */
    private boolean getCapability(long capability, int bit) {
        return ((capability >> bit) & (long)(0x1)) == (long)(0x1);
    }

    /**
     * Public, so they can also be written directly; a field left unset is 0, and 0 makes every
     * check false.
     */
    public long Capability1, Capability2, Capability3, Capability4;

    public void setCapability11(long Capability1) { this.Capability1 = Capability1; }
    public void setCapability12(long Capability2) { this.Capability2 = Capability2; }
    public void setCapability13(long Capability3) { this.Capability3 = Capability3; }
    public void setCapability14(long Capability4) { this.Capability4 = Capability4; }

    public boolean hasInternet() { return getCapability(Capability1,0); }
    public boolean hasPPPoE() { return getCapability(Capability1,1); }
    public boolean hasIPv6() { return getCapability(Capability1,2); }
    public boolean hasVPNServer() { return getCapability(Capability1,3); }
    public boolean hasDDNS() { return getCapability(Capability1, 4); }
    public boolean hasRouterLAN() { return getCapability(Capability1, 5); }
    public boolean hasAccessPointLAN() { return getCapability(Capability1, 6); }
    public boolean hasDHCP() { return getCapability(Capability1, 7); }
    public boolean hasRouting() { return getCapability(Capability1, 8); }
    public boolean has24GHz() { return getCapability(Capability1, 9); }
    public boolean has5GHz() { return getCapability(Capability1, 10); }
    public boolean hasBandSteering() { return getCapability(Capability1, 11); }
    public boolean hasBandSteeringLite() { return getCapability(Capability1, 12); }
    public boolean hasWPS() { return getCapability(Capability1, 13); }
    public boolean hasAOSS() { return getCapability(Capability1, 14); }
    public boolean hasMACFilter() { return getCapability(Capability1, 15); }
    public boolean hasWirelessTransfer() { return getCapability(Capability1, 16); }
    public boolean hasEasyMesh() { return getCapability(Capability1, 17); }
    public boolean hasFirewallIPv4() { return getCapability(Capability1, 18); }
    public boolean hasFirewallIPv6() { return getCapability(Capability1, 19); }
    public boolean hasIPFilterIPv4() { return getCapability(Capability1, 20); }
    public boolean hasIPFilterIPv6() { return getCapability(Capability1, 21); }
    public boolean hasPassThrough() { return getCapability(Capability1, 22); }
    public boolean hasUPnP() { return getCapability(Capability1, 23); }
    public boolean hasIFilter() { return getCapability(Capability1, 24); }
    /**
     * Basic reads bit 26 and Premium reads bit 25, the reverse of their declaration order.
     */
    public boolean hasWebThreatBlockerBasic() { return getCapability(Capability1, 26); }
    public boolean hasWebThreatBlockerPremium() { return getCapability(Capability1, 25); }
    /**
     * True when bit 25, bit 26 or both are set.
     */
    public boolean hasWebThreatBlockerAny() {
        return hasWebThreatBlockerBasic() || hasWebThreatBlockerPremium();
    }
    public boolean hasKidsTimer() { return getCapability(Capability1, 27); }
    public boolean hasFirmwareAutoUpdate() { return getCapability(Capability1, 28); }
    public boolean hasGuestPort() { return getCapability(Capability1, 29); }

    public boolean has6GHz() { return getCapability(Capability1, 30); }
    /**
     * Bit 31 is taken from a long, so it is tested as an ordinary bit rather than a sign bit.
     */
    public boolean hasWiFi7() { return getCapability(Capability1, 31); }
}
