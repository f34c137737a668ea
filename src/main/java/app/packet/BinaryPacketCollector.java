/*
 * Packet codec callback that casts each encoded result to a byte array and appends it to the
 * shared list.
 */
package app.packet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Append packets to container
 */
public final class BinaryPacketCollector implements PacketCodec.Callback<byte[]> {
    public final ArrayList chunks;

    public BinaryPacketCollector(ArrayList chunks) {
        this.chunks = chunks;
    }

    @Override
    public void onEncoded(Serializable encoded) {
        chunks.add((byte[]) encoded);
    }
}
