package util;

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
     * "AA:BB:CC:DD:EE:FF" (or without colons) to its six bytes.
     */
    public static byte[] macToBytes(String mac) {
        return ImageUtils.hexToBytes(mac.replace(":", ""));
    }
}
