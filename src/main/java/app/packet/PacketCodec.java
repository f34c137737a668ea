package app.packet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class PacketCodec {

    /**
     * Maps type names to codes 0 to 6. Decode reads the code as one decimal digit, so every code
     * must stay a single digit.
     */
    public static final HashMap<String, Integer> packetTypes = new HashMap<String, Integer>() {{
        put("open",    0);
        put("close",   1);
        put("ping",    2);
        put("pong",    3);
        put("message", 4);
        put("upgrade", 5);
        put("noop",    6);
    }};
    /**
     * Reverse map from Integer code to name, filled in the static block. Decode checks the range
     * against its size (7), so codes must run from 0 with no gaps.
     */
    public static final HashMap packetNames = new HashMap();
    /**
     * Every decode failure returns this same instance.
     */
    public static final Packet<String> parseErrorPacket = new Packet<>("error", "parser error");
    public static final U2.a_2.a_3 utf8Options;

    // Maximum character length of 32bit integer
    public static final int maxIntDigits = String.valueOf(Integer.MAX_VALUE).length();

    public interface Callback<T> {
        void onEncoded(Serializable encoded);
    }

    static {
        // A duplicate code would overwrite the earlier name, leaving one type that cannot be
        // decoded.
        for (Map.Entry<String, Integer> i : packetTypes.entrySet()) {
            packetNames.put(i.getValue(), i.getKey());
        }

        // Encode reads this flag as strict; here it is false.
        utf8Options = new U2.a_2.a_3();
        utf8Options.a = false;
    }

    /**
     * Decodes a packet from a string.
     *
     * @param data        data string to be decoded
     * @param binaryType  if true, the data is UTF-8 decoded first
     * @return decoded packet, or the parser error packet
     */
    public static Packet<String> decode(String data, boolean binaryType) {
        // A null input yields the parser error packet instead of throwing.
        if (data == null) {
            return parseErrorPacket;
        }

        int packetType;
        try {
            // The type comes from the raw first char, before any UTF-8 decoding. An empty string
            // gives -1 here. A non-digit gives -1 or a value of 10 or more, for example 'a' gives
            // 10, and the range check rejects both.
            packetType = Character.getNumericValue(data.charAt(0));
        } catch (IndexOutOfBoundsException e) {
            packetType = -1;
        }

        if (binaryType) {
            try {
                // From here on the payload is the decoded text. The type found above is kept.
                data = U2.a_2.b(data, utf8Options);
            } catch (U2.b_2 e) {
                return parseErrorPacket;
            }
        }

        // Only codes 0 to 6 are accepted.
        if (packetType < 0 || packetType >= packetNames.size()) {
            return parseErrorPacket;
        }

        // "2probe" gives ping with "probe". A lone "2" gives ping with null data, not an empty
        // string.
        if (data.length() > 1) {
            return new Packet<>((String) packetNames.get(packetType), data.substring(1));
        } else {
            return new Packet<>((String) packetNames.get(packetType), null);
        }
    }

    /**
     * Decodes a packet whose first byte is the packet type.
     *
     * @param data        byte array to be decoded
     * @return decoded packet
     */
    public static Packet<byte[]> decodeBinary(byte[] data) {
        // The first byte is the type code. An empty array throws here. An unknown code leaves the
        // packet type null, because HashMap.get returns null.
        byte msgType = data[0];
        byte[] msgData = new byte[data.length - 1];
        System.arraycopy(data, 1, msgData, 0, msgData.length);
        return new Packet<>((String) packetNames.get((int) msgType), msgData);
    }

    /**
     * Encodes a packet to either a {@link String} or a byte array.
     *
     * @param packet      packet object
     * @param utf8encode  encodes string data to UTF-8 if set true
     * @param callback    callback that takes {@code String} or byte array
     */
    @SuppressWarnings("unchecked")
    public static void encode(Packet packet, boolean utf8encode, Callback callback) throws U2.b_2 {
        // byte[] data becomes a binary frame with a leading type byte. Anything else becomes a
        // string with a decimal type prefix. The type must be a key of packetTypes.
        Object data = packet.data;
        final String packetType = packet.type;

        if (data instanceof byte[]) {
            byte[] byteData = (byte[]) data;

            // One extra byte at the front for the type code.
            byte[] byteArray = new byte[byteData.length + 1];

            // Placing packet type in 1st byte.
            int intType = (int) packetTypes.get(packetType);
            byteArray[0] = (byte) intType;

            System.arraycopy(byteData, 0, byteArray, 1, byteData.length);

            callback.onEncoded(byteArray);
            return;
        } else {
            // For a message packet with "hi" the result is "4hi".
            String encodedStr = String.valueOf(packetTypes.get(packetType));

            Object payloadData = packet.data;
            // Null data encodes as the bare type digit, which decode turns back into null data.
            if (payloadData != null) {
                String d = String.valueOf(payloadData);
                if (utf8encode) {
                    // Encode each code point as UTF-8, one char per byte
                    boolean strict = utf8Options.a;
                    int length = d.length();
                    // Working by code point keeps a surrogate pair together. U+1F600 is two chars
                    // but one code point, and encodes to the four chars F0 9F 98 80.
                    int[] codePoints = new int[d.codePointCount(0, length)];
                    int count = 0;
                    for (int i = 0; i < length; count++) {
                        codePoints[count] = d.codePointAt(i);
                        i += Character.charCount(codePoints[count]);
                    }

                    // Each appended char is one byte value from 0 to 0xFF. For example 'é'
                    // (U+00E9) becomes C3 A9.
                    StringBuilder utf8 = new StringBuilder();
                    for (int codePoint : codePoints) {
                        // ASCII (below 0x80) passes through as one char.
                        if ((codePoint & ~0x7F) == 0) {
                            utf8.append(Character.toChars(codePoint));
                            continue;
                        }
                        if ((codePoint & ~0x7FF) == 0) {
                            utf8.append(Character.toChars(((codePoint >> 6) & 0x1F) | 0xC0));
                        } else if ((codePoint & ~0xFFFF) == 0) {
                            // A code point that fails U2.a_2.a is replaced by U+FFFD before
                            // encoding, giving EF BF BD.
                            if (!U2.a_2.a(codePoint, strict)) {
                                codePoint = 0xFFFD;
                            }
                            utf8.append(Character.toChars(((codePoint >> 12) & 0x0F) | 0xE0));
                            utf8.append(Character.toChars(((codePoint >> 6) & 0x3F) | 0x80));
                        } else if ((codePoint & ~0x1FFFFF) == 0) {
                            utf8.append(Character.toChars(((codePoint >> 18) & 0x07) | 0xF0));
                            utf8.append(Character.toChars(((codePoint >> 12) & 0x3F) | 0x80));
                            utf8.append(Character.toChars(((codePoint >> 6) & 0x3F) | 0x80));
                        }
                        // The last continuation byte is shared by the 2, 3 and 4 byte forms.
                        utf8.append(Character.toChars((codePoint & 0x3F) | 0x80));
                    }
                    d = utf8.toString();
                }

                StringBuilder encodedBuff = new StringBuilder(encodedStr);
                encodedBuff.append(d);
                encodedStr = encodedBuff.toString();
            }
            callback.onEncoded(encodedStr);
        }
    }
}
