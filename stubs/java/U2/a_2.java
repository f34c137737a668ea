/*
 * Stand-in for the UTF-8 codec of a library known only by this name (not served), with the members
 * app/packet/PacketCodec calls. Strings here carry one byte value (0-255) per char.
 */
package U2;

public final class a_2 {
    private a_2() {
    }

    /**
     * Codec options: a is strict (a lone surrogate is an error rather than U+FFFD).
     */
    public static final class a_3 {
        public boolean a;
    }

    /**
     * Whether codePoint may be written as UTF-8. Surrogates (U+D800 to U+DFFF) fail: strict throws,
     * otherwise false.
     */
    public static boolean a(int codePoint, boolean strict) throws b_2 {
        if (codePoint >= 0xD800 && codePoint <= 0xDFFF) {
            if (strict) {
                throw new b_2("Lone surrogate U+" + Integer.toHexString(codePoint).toUpperCase() + " is not a scalar value");
            }
            return false;
        }
        return true;
    }

    /**
     * Decodes UTF-8 bytes (one per char) into text. A char above 0xFF, a bad lead or continuation
     * byte, a cut-off sequence or an overlong form throws; a surrogate follows {@link #a}.
     */
    public static String b(String byteString, a_3 options) throws b_2 {
        int count = byteString.length();
        StringBuilder out = new StringBuilder(count);
        int i = 0;
        while (i < count) {
            int first = byteAt(byteString, i);
            int length = first < 0x80 ? 1 : (first & 0xE0) == 0xC0 ? 2 : (first & 0xF0) == 0xE0 ? 3 : (first & 0xF8) == 0xF0 ? 4 : 0;
            if (length == 0 || i + length > count) {
                throw new b_2("Invalid UTF-8 sequence at byte " + i);
            }
            int codePoint = length == 1 ? first : first & (0xFF >> (length + 1));
            for (int k = 1; k < length; k++) {
                int next = byteAt(byteString, i + k);
                if ((next & 0xC0) != 0x80) {
                    throw new b_2("Invalid continuation byte at " + (i + k));
                }
                codePoint = (codePoint << 6) | (next & 0x3F);
            }
            int smallest = length == 1 ? 0 : length == 2 ? 0x80 : length == 3 ? 0x800 : 0x10000;
            if (codePoint < smallest || codePoint > 0x10FFFF) {
                throw new b_2("Invalid code point at byte " + i);
            }
            if (!a(codePoint, options.a)) {
                codePoint = 0xFFFD;
            }
            out.appendCodePoint(codePoint);
            i += length;
        }
        return out.toString();
    }

    private static int byteAt(String byteString, int index) throws b_2 {
        char c = byteString.charAt(index);
        if (c > 0xFF) {
            throw new b_2("Not a byte value at " + index);
        }
        return c;
    }
}
