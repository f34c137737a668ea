package util;

public final class BufpktFactory {
    private BufpktFactory() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
