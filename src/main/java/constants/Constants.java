package constants;

public class Constants {
    public static final int DEFAULT_PRIORITY = Thread.NORM_PRIORITY;
}
