/*
 * Stand-in for a byte-array helper of a library known only by this name (not served), with the one
 * member app/packet/PayloadFrameEncoder calls.
 */
package L0;

public final class y_2 {
    private y_2() {
    }

    /**
     * The arrays joined in order into one.
     */
    public static byte[] r(byte[][] arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] joined = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, joined, offset, array.length);
            offset += array.length;
        }
        return joined;
    }
}
