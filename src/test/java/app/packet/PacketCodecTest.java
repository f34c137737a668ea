/*
 * Checks the packet codec's string and binary forms. A leading digit picks the packet type, and an
 * unknown digit or empty input yields the shared parse-error packet. Binary encoding puts a header
 * before the payload.
 */
package app.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The packet codec's rules: type digit, UTF-8 payloads, the parser error packet and the frame
 * header.
 */
public class PacketCodecTest {

    @Test
    public void decodesTypeDigitAndPayloadAndRejectsUnknownTypes() {
        Packet<String> ping = PacketCodec.decode("2probe", false);
        assertEquals("ping", ping.type);
        assertEquals("probe", ping.data);
        assertNull(PacketCodec.decode("2", false).data);
        assertSame(PacketCodec.parseErrorPacket, PacketCodec.decode("7x", false));
        assertSame(PacketCodec.parseErrorPacket, PacketCodec.decode("", false));
    }

    @Test
    public void utf8EncodedMessageDecodesBackAndBadBytesGiveTheErrorPacket() throws Exception {
        StringBuilder out = new StringBuilder();
        PacketCodec.encode(new Packet<>("message", "é"), true, encoded -> out.append((String) encoded));
        // With the flag set, each UTF-8 byte of the payload is carried as one char after the type
        // digit, so é takes two chars; cutting the second one off makes decoding return the error
        // packet.
        assertEquals("4\u00c3\u00a9", out.toString());
        assertEquals("é", PacketCodec.decode(out.toString(), true).data);
        assertSame(PacketCodec.parseErrorPacket, PacketCodec.decode("4\u00c3", true));
    }

    @Test
    public void frameHeaderHoldsLengthDigitsAndSeparator() throws Exception {
        ArrayList<byte[]> chunks = new ArrayList<>();
        PacketCodec.encode(new Packet<>("message", "hello world"), false,
                new PayloadFrameEncoder(new BinaryPacketCollector(chunks)));
        byte[] frame = chunks.get(0);
        assertArrayEquals(new byte[] {0, 1, 2, (byte) 255, '4', 'h'}, java.util.Arrays.copyOf(frame, 6));
        // The payload "4hello world" is 12 chars. The header holds the digits 1 and 2 after a
        // leading 0 byte and ends with 255, so the frame is 4 + 12 = 16 bytes.
        assertEquals(4 + 12, frame.length);
    }
}
