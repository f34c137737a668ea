package jp.belviren.ralbezo;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Address helpers for the local search: byte order, the phone's network prefix and MAC text.
 */
public final class NetworkUtil {
    /** Prefix taken when no interface of this host holds the address. */
    private static final int DEFAULT_PREFIX = 24;

    private NetworkUtil() {
    }

    /** WifiInfo gives the address with the first octet in the low byte; this puts it in the top byte. */
    public static int htonl(int value) {
        return Integer.reverseBytes(value);
    }

    /** Prefix length of the interface that holds the address (first octet in the top byte). */
    public static int getClientNetworkPrefix(int clientIp) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress a : nif.getInterfaceAddresses()) {
                    byte[] b = a.getAddress().getAddress();
                    if (b.length == 4 && java.nio.ByteBuffer.wrap(b).getInt() == clientIp) {
                        return a.getNetworkPrefixLength();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interface list: the default prefix
        }
        return DEFAULT_PREFIX;
    }

    /** Prefix length to mask, e.g. 24 to 0xffffff00. */
    public static int prefixToDecimalSubnet(int prefix) {
        return prefix <= 0 ? 0 : -1 << (32 - Math.min(prefix, 32));
    }

    /** "aa:bb:cc:dd:ee:ff" (or with '-') to six bytes; null for other text. */
    public static byte[] stringMacToByteArrayMac(String mac) {
        if (mac == null) {
            return null;
        }
        String[] parts = mac.split("[:-]");
        if (parts.length != 6) {
            return null;
        }
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,2}")) {
                return null;
            }
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
