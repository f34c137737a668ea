/*
 * Wraps each codec result in a frame header and passes the framed bytes on to the binary
 * collector, so string and binary packets end up in the same byte list. String results are
 * narrowed to one byte per char before framing, and byte arrays are framed unchanged.
 */
package app.packet;

import java.io.Serializable;

/**
 * Encodes a packet as a frame: a type byte (0 for string, 1 for binary),
 * the payload length as decimal digits, a 0xFF separator, then the payload.
 */
public final class PayloadFrameEncoder implements PacketCodec.Callback {

    public final BinaryPacketCollector collector;

    public PayloadFrameEncoder(BinaryPacketCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onEncoded(Serializable encoded) {
        int length;
        byte[] typeBuff;
        byte[] bytesBuffer;
        if (encoded instanceof String) {
            length = ((String) encoded).length();
            String lengthStr = String.valueOf(length);
            typeBuff = new byte[lengthStr.length() + 2];

            // String indicator (0)
            typeBuff[0] = (byte) 0;

            // Frame length
            int lengthStrLen = lengthStr.length();
            for (int i = 0; i < lengthStrLen; i++) {
                // Each decimal digit is stored as its value 0 to 9, not as its ASCII code, so a
                // length of 42 gives the header bytes 0, 4, 2, 0xFF.
                typeBuff[i + 1] = (byte) Character.getNumericValue(lengthStr.charAt(i));
            }
            // (byte) 255 is -1 in Java, and no digit can take that value, so it marks where the
            // length digits end.
            typeBuff[typeBuff.length - 1] = (byte) 255;

            bytesBuffer = new byte[((String) encoded).length()];
            for (int i = 0; i < ((String) encoded).length(); i++) {
                // Keeps only the low 8 bits of each char's code point, so the payload has exactly
                // as many bytes as the string has chars.
                bytesBuffer[i] = (byte) ((String) encoded).codePointAt(i);
            }

        } else {
            length = ((byte[]) encoded).length;
            String lengthStr = String.valueOf(length);
            typeBuff = new byte[lengthStr.length() + 2];

            // Binary indicator (1)
            typeBuff[0] = (byte) 1;

            // Frame length
            int lengthStrLen = lengthStr.length();
            for (int i = 0; i < lengthStrLen; i++) {
                // Same digit scheme as for strings, so a 300-byte payload gives the header 1, 3,
                // 0, 0, 0xFF.
                typeBuff[i + 1] = (byte) Character.getNumericValue(lengthStr.charAt(i));
            }
            typeBuff[typeBuff.length - 1] = (byte) 255;

            bytesBuffer = (byte[]) encoded;
        }

        // L0.y_2.r receives the header and then the payload, in that order, and its result is what
        // the collector stores.
        collector.onEncoded(L0.y_2.r(
                new byte[][] {
                typeBuff,
                bytesBuffer
        }));
    }
}
