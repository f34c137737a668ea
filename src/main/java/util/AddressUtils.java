package util;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

public final class AddressUtils {
    private AddressUtils() {
    }

    /**
     * Dotted IPv4 text to its four bytes, first octet first. Example: "127.0.0.1" gives
     * {127, 0, 0, 1}.
     */
    public static byte[] ipToBytes(String address) {
        String[] parts = address.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    /**
     * Dotted IPv4 text to a number with the first octet in the top byte, e.g. "192.168.11.1"
     * gives 0xC0A80B01.
     */
    public static long toLong(String address) {
        long value = 0;
        for (byte b : ipToBytes(address)) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * The prefix length of the interface's first IPv4 address, 0 without one.
     */
    public static short getPrefixLength(NetworkInterface networkInterface) {
        if (networkInterface != null) {
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    return address.getNetworkPrefixLength();
                }
            }
        }
        return 0;
    }

    /**
     * "AA:BB:CC:DD:EE:FF" (or without colons) to its six bytes.
     */
    public static byte[] macToBytes(String mac) {
        return ImageUtils.hexToBytes(mac.replace(":", ""));
    }

    /**
     * The type a type alias stands for.
     */
    public static types.CallableRef expandAlias(descriptors.ConstructorDescriptor alias) {
        return alias.getExpandedType();
    }
}
