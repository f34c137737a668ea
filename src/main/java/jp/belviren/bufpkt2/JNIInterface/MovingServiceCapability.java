/*
 * Decodes a capability word into feature flags. Each hasX method tests one bit of capabilityBits
 * through isBitSet, using the bit numbers given in the comments, 0 to 30, and
 * hasWebThreatBlockerAny combines bits 25 and 26. The word is written either by assigning the
 * public field or by calling setCapability11, which stores the value whole.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;

public class MovingServiceCapability implements Serializable  {
    /**
     * No method here reads bits 31 to 63.
     */
    public long capabilityBits;

    /**
     * Shifts the wanted bit down to position 0 and masks it. For a value of 0x5 (binary 101), bits
     * 0 and 2 give true and bit 1 gives false. Java uses only the low six bits of a long shift
     * count, so bit_digit 64 tests bit 0 again and -1 tests bit 63. The arithmetic shift does not
     * change the masked bit.
     */
    public static boolean isBitSet(long value, int bit_digit) {
        return ((value >> bit_digit) & 0x01) == 0x01;
    }

    // 0 : Internet
    public boolean hasInternet() {
        // Bit 0 is the least significant bit, so any odd capabilityBits reports Internet.
        return isBitSet(this.capabilityBits, 0);
    }

    // 1 : PPPoE
    public boolean hasPPPoE() {
        return isBitSet(this.capabilityBits, 1);
    }

    // 2 : IPv6
    public boolean hasIPv6() {
        return isBitSet(this.capabilityBits, 2);
    }

    // 3 : VPN server
    public boolean hasVPNServer() {
        return isBitSet(this.capabilityBits, 3);
    }

    // 4 : DDNS
    public boolean hasDDNS() {
        return isBitSet(this.capabilityBits, 4);
    }

    // 5 : Router's LAN settings
    public boolean hasRouterLAN() {
        return isBitSet(this.capabilityBits, 5);
    }

    // 6 : AP's LAN settings
    public boolean hasAccessPointLAN() {
        return isBitSet(this.capabilityBits, 6);
    }

    // 7 : DHCP
    public boolean hasDHCP() {
        return isBitSet(this.capabilityBits, 7);
    }

    // 8 : Routing
    public boolean hasRouting() {
        return isBitSet(this.capabilityBits, 8);
    }

    // 9 : 2.4G connectivity
    public boolean has24GHz() {
        return isBitSet(this.capabilityBits, 9);
    }

    // 10 : 5G connectivity
    public boolean has5GHz() {
        return isBitSet(this.capabilityBits, 10);
    }

    // 11 : Band steering
    public boolean hasBandSteering() {
        return isBitSet(this.capabilityBits, 11);
    }

    // 12 : Band steering lite
    public boolean hasBandSteeringLite() {
        return isBitSet(this.capabilityBits, 12);
    }

    // 13 : WPS
    public boolean hasWPS() {
        return isBitSet(this.capabilityBits, 13);
    }

    // 14 : AOSS
    public boolean hasAOSS() {
        return isBitSet(this.capabilityBits, 14);
    }

    // 15 : MAC Filter
    public boolean hasMACFilter() {
        return isBitSet(this.capabilityBits, 15);
    }


    // 16 : Wireless transfer task
    public boolean hasWirelessTransfer() {
        return isBitSet(this.capabilityBits, 16);
    }

    // 17 : EasyMesh
    public boolean hasEasyMesh() {
        return isBitSet(this.capabilityBits, 17);
    }

    // 18 : Firewall (IPv4)
    public boolean hasFirewallIPv4() {
        return isBitSet(this.capabilityBits, 18);
    }

    // 19 : Firewall (IPv6)
    public boolean hasFirewallIPv6() {
        return isBitSet(this.capabilityBits, 19);
    }

    // 20 : IP Filter for IPv4
    public boolean hasIPFilterIPv4() {
        return isBitSet(this.capabilityBits, 20);
    }

    // 21 : IP Filter for IPv6
    public boolean hasIPFilterIPv6() {
        return isBitSet(this.capabilityBits, 21);
    }

    // 22 : IP Passthrough
    public boolean hasPassThrough() {
        return isBitSet(this.capabilityBits, 22);
    }

    // 23 : UPnP
    public boolean hasUPnP() {
        return isBitSet(this.capabilityBits, 23);
    }

    // 24 : i-filter
    public boolean hasIFilter() {
        return isBitSet(this.capabilityBits, 24);
    }

    // 25 : Web Threat Blocker Premium
    public boolean hasWebThreatBlockerPremium() {
        return isBitSet(this.capabilityBits, 25);
    }

    // 26 : Web Threat Blocker Basic
    public boolean hasWebThreatBlockerBasic() {
        return isBitSet(this.capabilityBits, 26);
    }

    // 27 : Kids Timer
    public boolean hasKidsTimer() {
        return isBitSet(this.capabilityBits, 27);
    }

    // 28 : Firmware Auto Update
    public boolean hasFirmwareAutoUpdate() {
        return isBitSet(this.capabilityBits, 28);
    }

    // 29 : Guest Port
    public boolean hasGuestPort() {
        return isBitSet(this.capabilityBits, 29);
    }

    // 30 : 6G connectivity
    public boolean has6GHz() {
        return isBitSet(this.capabilityBits, 30);
    }

    public boolean hasWebThreatBlockerAny() {
        // Returns true when either tier is present. For capabilityBits 0x4000000, which sets only
        // bit 26, it returns true through the Basic check.
        return (hasWebThreatBlockerBasic() ||  hasWebThreatBlockerPremium());
    }


    /**
     * Replaces the whole word, so flags from a previous value do not survive. For example, 0x600
     * sets bits 9 and 10, turning on 2.4 GHz and 5 GHz together.
     */
    public void setCapability11(long value){
        this.capabilityBits = value;
    }

    public void setCapability12(long value){
    }

    public void setCapability13(long value){
    }

    public void setCapability14(long value){
    }
}
