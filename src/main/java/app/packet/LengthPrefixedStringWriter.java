package app.packet;

import java.io.Serializable;

/**
 * Appends an encoded string to the builder, prefixed with its length and a colon.
 */
public final class LengthPrefixedStringWriter implements PacketCodec.Callback {

    public final StringBuilder builder;

    public LengthPrefixedStringWriter(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onEncoded(Serializable encoded) {
        // Only String output is accepted; byte[] input fails the cast. The length counts chars, so
        // "4hi" is written as "3:4hi".
        String encodedStr = (String) encoded;
        builder.append(encodedStr.length())
                .append(":")
                .append(encodedStr);
    }
}
