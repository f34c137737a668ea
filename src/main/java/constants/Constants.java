package constants;

import android.content.Context;

import jp.belviren.airstationconnect.ShareData;

import util.DeviceIdUtil;

public class Constants {
    public static final int DEFAULT_PRIORITY = Thread.NORM_PRIORITY;

    /**
     * This app as the router's security pairing knows it: its id (this installation's id, in hex)
     * and its version.
     */
    public static String[] getAppInfo(Context context) {
        StringBuilder appId = new StringBuilder();
        for (byte b : DeviceIdUtil.getDeviceId(context)) {
            appId.append(String.format("%02X", b));
        }
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        return new String[]{appId.toString(), version};
    }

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
