package util;

import jp.belviren.bufpkt2.Bufpkt2;

public final class BufpktFactory {
    private BufpktFactory() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Loads the packet library (Bufpkt2's static initializer) before the first request.
     */
    public static void initialize() {
        try {
            Class.forName(Bufpkt2.class.getName(), true, Bufpkt2.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A packet handle whose requests wait up to this timeout (10 through the relay, else 0).
     */
    public static Bufpkt2 createBufpkt(int timeout) {
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(timeout);
        return bufpkt2;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
