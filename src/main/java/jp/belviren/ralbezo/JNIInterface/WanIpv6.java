package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * IPv6 WAN setting: the selected method, the bridge permission, and a bitmap of the methods the
 * device supports.
 */
public class WanIpv6 implements Serializable {
    /**
     * Bit flags for capabilityMethod only, not WanIpv6Method values. Each bit is 1 << the matching
     * enum value; for example, NDPROXY is value 4 and bit 0x10.
     */
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_DISABLE = 0x1;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_INTERNETATSTART = 0x2;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_NTTFLETSHIKARINEXT = 0x4;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_IPV6NATIVE = 0x8;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_NDPROXY = 0x10;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_IPV6TERMINAL = 0x20;
    public static final int NACP_CONTAINER_WAN_IPV6_METHOD_IPV6BRIDGE = 0x40;

    private WanIpv6Method method = null;
    private WanIpv6AllowIpv6bridge allowIpv6bridge = null;
    /**
     * 0 means no method is reported as supported, so every is...Supported check returns false.
     */
    private int capabilityMethod = 0x0; // supported bitmap for method

    /**
     * Get: allowIpv6bridge
     *
     * @return allowIpv6bridge
     */
    public WanIpv6AllowIpv6bridge getAllowIpv6bridge() {
        return allowIpv6bridge;
    }

    /**
     * Get: capabilityMethod
     *
     * @return capabilityMethod
     */
    public int getCapabilityMethod() {
        return capabilityMethod;
    }

    /**
     * Get: method
     *
     * @return method
     */
    public WanIpv6Method getMethod() {
        return method;
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_DISABLE flag.<br><br>
     * <b>true</b>: Method DISABLE is supported.<br>
     * <b>false</b>: Method DISABLE is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodDisableSupported() {
        // Each check tests one bit. For example, a capabilityMethod of 0x0A (0x2 | 0x8) reports
        // INTERNETATSTART and IPV6NATIVE only.
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_DISABLE) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_INTERNETATSTART flag.<br><br>
     * <b>true</b>: Method INTERNETATSTART is supported.<br>
     * <b>false</b>: Method INTERNETATSTART is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodInternetatstartSupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_INTERNETATSTART) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_IPV6BRIDGE flag.<br><br>
     * <b>true</b>: Method IPV6BRIDGE is supported.<br>
     * <b>false</b>: Method IPV6BRIDGE is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodIpv6bridgeSupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_IPV6BRIDGE) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_IPV6NATIVE flag.<br><br>
     * <b>true</b>: Method IPV6NATIVE is supported.<br>
     * <b>false</b>: Method IPV6NATIVE is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodIpv6nativeSupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_IPV6NATIVE) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_IPV6TERMINAL flag.<br><br>
     * <b>true</b>: Method IPV6TERMINAL is supported.<br>
     * <b>false</b>: Method IPV6TERMINAL is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodIpv6terminalSupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_IPV6TERMINAL) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_NDPROXY flag.<br><br>
     * <b>true</b>: Method NDPROXY is supported.<br>
     * <b>false</b>: Method NDPROXY is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodNdproxySupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_NDPROXY) != 0);
    }

    /**
     * Determine NACP_CONTAINER_WAN_IPV6_METHOD_NTTFLETSHIKARINEXT flag.<br><br>
     * <b>true</b>: Method NTTFLETSHIKARINEXT is supported.<br>
     * <b>false</b>: Method NTTFLETSHIKARINEXT is not supported.
     *
     * @return boolean truth value
     */
    public boolean isMethodNttfletshikarinextSupported() {
        return ((getCapabilityMethod() & NACP_CONTAINER_WAN_IPV6_METHOD_NTTFLETSHIKARINEXT) != 0);
    }

    /**
     * Set: allowIpv6bridge
     *
     * @param allowIpv6bridge
     */
    public void setAllowIpv6bridge(int allowIpv6bridge) {
        // An int other than 0 or 1 leaves allowIpv6bridge null.
        this.allowIpv6bridge = WanIpv6AllowIpv6bridge.valueOf(allowIpv6bridge);
    }

    /**
     * Set: capabilityMethod
     *
     * @param capabilityMethod
     */
    public void setCapabilityMethod(int capabilityMethod) {
        // Stored unchecked. Bits above 0x40 are kept but no check reads them.
        this.capabilityMethod = capabilityMethod;
    }

    /**
     * Set: method
     *
     * @param method
     */
    public void setMethod(int method) {
        // An int outside 0..6 leaves method null. It is not checked against capabilityMethod.
        this.method = WanIpv6Method.valueOf(method);
    }

    /**
     * These values are positions (0..6), while the NACP_ constants are bits. Convert with 1 <<
     * value to test support.
     */
    public enum WanIpv6Method {
        DISABLE(0),
        INTERNETATSTART(1),
        NTTFLETSHIKARINEXT(2),
        IPV6NATIVE(3),
        NDPROXY(4),
        IPV6TERMINAL(5),
        IPV6BRIDGE(6);

        private final int value;

        WanIpv6Method(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Returns null for null or any value outside 0..6.
         */
        public static WanIpv6Method valueOf(final Integer value) {
            WanIpv6Method result = null;
            for (WanIpv6Method method : WanIpv6Method.values()) {
                if (method.toInteger().equals(value)) {
                    result = method;
                    break;
                }
            }
            return result;
        }
    }

    public enum WanIpv6AllowIpv6bridge {
        DISABLE(0),
        ENABLE(1);

        private final int value;

        WanIpv6AllowIpv6bridge(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Returns null for null or any value other than 0 and 1.
         */
        public static WanIpv6AllowIpv6bridge valueOf(final Integer value) {
            WanIpv6AllowIpv6bridge result = null;
            for (WanIpv6AllowIpv6bridge flag : WanIpv6AllowIpv6bridge.values()) {
                if (flag.toInteger().equals(value)) {
                    result = flag;
                    break;
                }
            }
            return result;
        }
    }
}
