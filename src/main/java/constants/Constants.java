package constants;

import android.content.Context;

import jp.belviren.airstationconnect.ShareData;

public class Constants {
    public static final int DEFAULT_PRIORITY = Thread.NORM_PRIORITY;

    /**
     * The router user name and password given at sign-in, or null before a sign-in (or after a
     * log-out) left both.
     */
    public static String[] loadCredentials(Context context) {
        ShareData shareData = ShareData.instance;
        if (shareData.userName == null || shareData.password == null) {
            return null;
        }
        return new String[]{shareData.userName, shareData.password};
    }
}
