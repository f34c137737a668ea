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

    public static final Constants instance = new Constants();

    /**
     * Where the app's fixed server addresses go: null keeps each address as the code names it;
     * "http://host:port" sends the same path to that server instead (set by the host that runs the
     * app on a machine without those servers).
     */
    public static String serverBaseUrl = null;

    public static String serverUrl(String fixedUrl) {
        if (serverBaseUrl == null) return fixedUrl;
        java.net.URI uri = java.net.URI.create(fixedUrl);
        return serverBaseUrl + uri.getRawPath();
    }

    /**
     * The app id kept for the router's security pairing, or "" before one was saved.
     */
    public static String getAppId(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("SECURITY_APP_ID", "");
    }

    public static void saveAppId(Context context, String appId) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SECURITY_APP_ID", appId).commit();
    }

    /**
     * A new app id: sixteen random bytes in hex.
     */
    public String loadAppId() {
        byte[] id = new byte[16];
        new java.security.SecureRandom().nextBytes(id);
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * The host a fixed host name stands for: the host of serverBaseUrl when that is set (see
     * serverUrl), else the name itself.
     */
    public static String serverHost(String fixedHost) {
        if (serverBaseUrl == null) return fixedHost;
        return java.net.URI.create(serverBaseUrl).getHost();
    }

    /**
     * The port of a router's web page: the usual web port; a host that runs the app beside a
     * router of its own (the router stand-in) sets that router's port, as it sets serverBaseUrl.
     */
    public static int routerWebPort = 80;

    /** "http://address:port" of the web page of the router the app last signed in to. */
    public static String routerWebUrl(Context context) {
        return "http://" + android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_LOGIN_ROUTER_IP", "") + ":" + routerWebPort;
    }
}
