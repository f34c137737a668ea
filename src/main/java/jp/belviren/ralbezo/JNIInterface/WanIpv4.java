/*
 * Serializable holder for the IPv4 WAN configuration. It holds the selected connection method, a
 * bit mask of supported methods, a DS-Lite AFTR name, manual address settings, the external
 * gateway and DNS servers, PPPoE entries and a default-route value. Addresses come in as raw
 * 4-byte arrays, are kept as InetAddress, and are handed back either as bytes or as text. Integer
 * codes for the method and the ALS setting are turned into enums through valueOf(Integer) lookups,
 * which return null for unknown codes. The DS-Lite setter keeps the raw bytes and a decoded string
 * side by side.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WanIpv4 implements Serializable {
    private final String TAG = "WanIpv4";
    private WanIpv4Method method = null;
    // Bit flags, see NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_*
    private int capabilityMethod = 0;
    /**
     * Holds the caller's array itself. dsliteAftrString is derived from it only inside
     * setDsliteAftr, so later changes to the array do not show up in the string.
     */
    private byte[] dsliteAftr = null;
    private String dsliteAftrString = null;
    private InetAddress manualIpaddr = null;
    private InetAddress subnetMask = null;
    private WanIpv4Als als = null;
    private InetAddress extDgw = null;
    private InetAddress extDnsPri = null;
    private InetAddress extDnsSec = null;
    /**
     * Starts as an empty list, so the single-entry setPppoeContainer can append at once, with no
     * null check, until the list setter replaces the list.
     */
    private List<WanIpv4Pppoe> pppoeContainer = new ArrayList<WanIpv4Pppoe>();
    /**
     * Starts at -1 and is stored without any checks.
     */
    private int defaultRoute = -1;
    public WanIpv4() {}

    public WanIpv4Als getAls() {
        return this.als;
    }
    public int getCapabilityMethod() {
        return this.capabilityMethod;
    }
    public int getDefaultRoute() {
        return this.defaultRoute;
    }
    public byte[] getDsliteAftr() {
        return this.dsliteAftr;
    }
    /**
     * @return the dsliteAftrString
     */
    public String getDsliteAftrString() {
        return this.dsliteAftrString;
    }
    public byte[] getExtDgw() {
        // Returns null when no valid 4-byte address has been set, otherwise the address as its
        // four raw bytes.
        if (this.extDgw == null) return null;
        return this.extDgw.getAddress();
    }

    public String getExtDgwString() {
        if (this.extDgw == null) return null;
        // getHostAddress gives dotted decimal, so the bytes {192, 168, 0, 1} become 192.168.0.1.
        return this.extDgw.getHostAddress();
    }
    public byte[] getExtDnsPri() {
        if (this.extDnsPri == null) return null;
        return this.extDnsPri.getAddress();
    }
    public String getExtDnsPriString() {
        if (this.extDnsPri == null) return null;
        return this.extDnsPri.getHostAddress();
    }

    public byte[] getExtDnsSec() {
        if (this.extDnsSec == null) return null;
        return this.extDnsSec.getAddress();
    }
    public String getExtDnsSecString() {
        if (this.extDnsSec == null) return null;
        return this.extDnsSec.getHostAddress();
    }
    public byte[] getManualIpaddr() {
        if (this.manualIpaddr == null) return null;
        return this.manualIpaddr.getAddress();
    }
    public String getManualIpaddrString() {
        if (this.manualIpaddr == null) return null;
        return this.manualIpaddr.getHostAddress();
    }
    public WanIpv4Method getMethod() {
        return this.method;
    }
    public List<WanIpv4Pppoe> getPppoeContainer() {
        return this.pppoeContainer;
    }

    public byte[] getSubnetMask() {
        if (this.subnetMask == null) return null;
        return this.subnetMask.getAddress();
    }

    public String getSubnetMaskString() {
        if (this.subnetMask == null) return null;
        return this.subnetMask.getHostAddress();
    }
    public boolean isMethodDhcpSupported() {
        // Tests bit 1 with a literal shift instead of the DHCP constant below, so each predicate
        // and its constant must be kept in step by hand.
        return (getCapabilityMethod() & (1 << 1)) != 0;
    }

    public boolean isMethodDsliteSupported() {
        return (getCapabilityMethod() & (1 << 10)) != 0;
    }

    public boolean isMethodInternetatstartSupported() {
        return (getCapabilityMethod() & (1 << 0)) != 0;
    }
    public boolean isMethodIpunnumberedSupported() {
        return (getCapabilityMethod() & (1 << 3)) != 0;
    }
    public boolean isMethodIpv6optionSupported() {
        return (getCapabilityMethod() & (1 << 6)) != 0;
    }
    public boolean isMethodManualSupported() {
        return (getCapabilityMethod() & (1 << 11)) != 0;
    }
    public boolean isMethodOcnvirtualconnectSupported() {
        return (getCapabilityMethod() & (1 << 7)) != 0;
    }
    public boolean isMethodPppoeSupported() {
        return (getCapabilityMethod() & (1 << 2)) != 0;
    }
    public boolean isMethodTransixSupported() {
        return (getCapabilityMethod() & (1 << 4)) != 0;
    }
    public boolean isMethodV6connectSupported() {
        return (getCapabilityMethod() & (1 << 9)) != 0;
    }
    public boolean isMethodV6plusSupported() {
        return (getCapabilityMethod() & (1 << 5)) != 0;
    }
    public boolean isMethodXpassSupported() {
        return (getCapabilityMethod() & (1 << 8)) != 0;
    }
    /**
     * Each constant's bit position equals the matching WanIpv4Method code, so 1 <<
     * method.toInteger() gives the flag for that method.
     */
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_DHCP = 1 << 1;   //0x00000002;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_DSLITE = 1 << 10; //0x00000400;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_INTERNETATSTART = 1 << 0; //0x00000001;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_IPUNNUMBERED = 1 << 3; //0x00000008;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_IPV6OPTION = 1 << 6; //0x00000040;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_MANUAL = 1 << 11; //0x00000800;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_OCNVIRTUALCONNECT = 1 << 7; //0x00000080;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_PPPOE = 1 << 2; //0x00000004;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_TRANSIX = 1 << 4; //0x00000010;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_V6CONNECT = 1 << 9; //0x00000200;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_V6PLUS = 1 << 5; //0x00000020;
    public static final int NACP_CONTAINER_WAN_IPV4_CAPABILITY_METHOD_XPASS = 1 << 8; //0x00000100;

    /**
     * Codes 0, 1 and 255 map to DISABLE, ENABLE and NONE; any other code sets als to null.
     */
    public void setAls(int value) {
        this.als = WanIpv4Als.valueOf(value);
    }
    public void setCapabilityMethod(int capabilityMethod) {
        this.capabilityMethod = capabilityMethod;
    }
    public void setDefaultRoute(int defaultRoute) {
        this.defaultRoute = defaultRoute;
    }
    /**
     * Stores the raw bytes and works out dsliteAftrString again on every call.
     */
    public void setDsliteAftr(byte[] dsliteAftr) {
        this.dsliteAftr = dsliteAftr;
        try {
            // Creates a new decoder on each call and sets it to drop malformed and unmappable
            // bytes instead of reporting them, so bad bytes simply disappear from the string.
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            // Removes NUL characters wherever they occur, so a zero-padded buffer holding the
            // bytes of aftr followed by zeros gives just aftr.
            this.dsliteAftrString = decoder
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .decode(ByteBuffer.wrap(this.dsliteAftr))
                    .toString()
                    .replace("\0", "");
        } catch (Exception e) {   //MalformedInputException, UnmappableCharacterException, CharacterCodingException
            // Fallback decoding with the String constructor, which puts replacement characters
            // where bytes are bad instead of dropping them, then removes NULs the same way.
            this.dsliteAftrString = new String(this.dsliteAftr, StandardCharsets.UTF_8)
                    .replace("\0", "");
        }
    }
    /**
     * Accepts only 4-byte arrays; any other length is ignored and the earlier value stays. The
     * array must not be null, because its length is read first. getByAddress throws only for an
     * illegal length, which the check already rules out.
     */
    public void setExtDgw(byte[] address) {
        if (address.length == 4)
            try {
                this.extDgw = InetAddress.getByAddress(address);
            } catch (Exception e) {}
    }

    /**
     * Same length-4 rule as setExtDgw; other lengths leave the primary DNS address as it was.
     */
    public void setExtDnsPri(byte[] address) {
        if (address.length == 4)
            try {
                this.extDnsPri = InetAddress.getByAddress(address);
            } catch (Exception e) {}
    }
    /**
     * Same length-4 rule; other lengths leave the secondary DNS address as it was.
     */
    public void setExtDnsSec(byte[] address) {
        if (address.length == 4)
            try {
                this.extDnsSec = InetAddress.getByAddress(address);
            } catch (Exception e) {}
    }
    /**
     * Same length-4 rule; other lengths leave the manual address as it was.
     */
    public void setManualIpaddr(byte[] address) {
        if (address.length == 4)
            try {
                this.manualIpaddr = InetAddress.getByAddress(address);
            } catch (Exception e) {}
    }
    /**
     * An unknown code sets method to null: 11 gives MANUAL, and 12 gives null.
     */
    public void setMethod(int value) {
        this.method = WanIpv4Method.valueOf(value);
    }
    /**
     * Replaces the list by reference. The single-entry overload then appends to the caller's list,
     * and any entries added before this call are dropped.
     */
    public void setPppoeContainer(List<WanIpv4Pppoe> pppoeContainer) {
        this.pppoeContainer = pppoeContainer;
    }
    /**
     * Same length-4 rule as the other address setters; other lengths leave the mask as it was.
     */
    public void setSubnetMask(byte[] address) {
        if (address.length == 4)
            try {
                this.subnetMask = InetAddress.getByAddress(address);
            } catch (Exception e) {}
    }
    /**
     * Appends to whichever list is current at the time. Java picks between this and the list
     * setter by the argument's type.
     */
    public void setPppoeContainer(WanIpv4Pppoe pppoe) {
        this.pppoeContainer.add(pppoe);
    }

    public enum WanIpv4Als {

        DISABLE(0),
        ENABLE(1),
        NONE(255);

        private final int value;

        private WanIpv4Als(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        /**
         * Scans the constants and compares boxed codes with equals; an unknown or null code
         * returns null.
         */
        public static WanIpv4Als valueOf(Integer integer) {
            for (WanIpv4Als wanIpv4Als : WanIpv4Als.values())
                if (wanIpv4Als.toInteger().equals(integer))
                    return wanIpv4Als;
            return null;
        }
    }

    public enum WanIpv4Method {

        INTERNETATSTART(0),
        DHCP(1),
        PPPOE(2),
        IPUNNUMBERED(3),
        TRANSIX(4),
        V6PLUS(5),
        IPV6OPTION(6),
        OCNVIRTUALCONNECT(7),
        XPASS(8),
        V6CONNECT(9),
        DSLITE(10),
        MANUAL(11);

        private final int value;

        private WanIpv4Method(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        /**
         * Same lookup; each code from 0 to 11 gives one method, and anything else returns null.
         */
        public static WanIpv4Method valueOf(Integer integer) {
            for (WanIpv4Method wanIpv4Method : WanIpv4Method.values())
                if (wanIpv4Method.toInteger().equals(integer))
                    return wanIpv4Method;
            return null;
        }
    }
}
