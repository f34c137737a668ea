package util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.security.SecureRandom;

public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /**
     * This installation's id: sixteen random bytes made on first use and kept in the preferences.
     * Requests to the router carry it as the request key.
     */
    public static byte[] getDeviceId(Context context) {
        String hex = PreferenceManager.getDefaultSharedPreferences(context).getString("DEVICE_ID", "");
        if (hex.isEmpty()) {
            byte[] id = new byte[16];
            new SecureRandom().nextBytes(id);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                sb.append(String.format("%02X", b));
            }
            hex = sb.toString();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DEVICE_ID", hex).commit();
        }
        return ImageUtils.hexToBytes(hex);
    }

    /**
     * Whether the router's security pairing names this app (kept as SECURITY_IS_PAIRED).
     */
    public static void setAppIdMatched(Context context, boolean matched) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SECURITY_IS_PAIRED", matched).commit();
    }

    /**
     * The MAC of the access point the phone's Wi-Fi is connected to, upper case with colons
     * ("AA:BB:CC:DD:EE:FF", the form of APInfo.getLAN_macAddresstoString), or "" without one.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        // 02:00:00:00:00:00 is what Android reports when the BSSID is not available.
        if (bssid == null || bssid.equals("02:00:00:00:00:00")) {
            return "";
        }
        return bssid.toUpperCase();
    }

    /**
     * After the router's kids timer was synced: works out again whether the registered members'
     * settings differ from the router's (the badge asking for a restart).
     */
    public static void refresh(Context context) {
        jp.belviren.bufpkt2.RouterHelper.updateContentFilterDiffer(context);
    }

    /**
     * The screen that follows the member setup guide when the router's kids timer is already on:
     * adding a family member.
     */
    public static void startNextScreen(Context context) {
        android.content.Intent intent = new android.content.Intent(context, jp.belviren.airstationconnect.usermgt.UserMgtActivity.class);
        intent.putExtra("KEY_FRAGMENT", jp.belviren.airstationconnect.usermgt.UserMgtActivity.FragmentType.USER_REG);
        intent.putExtra("KEY_USER_ID", 0);
        context.startActivity(intent);
    }

    /**
     * Whether a licence-expiry reminder was posted and not yet seen (kept as SECURITY_LICENSE_NOTIFIED).
     */
    public static void setLicenseNotified(Context context, boolean notified) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SECURITY_LICENSE_NOTIFIED", notified).commit();
    }

    /**
     * Whether a push alert arrived and was not yet seen (kept as SECURITY_MESSAGE_RECEIVED).
     */
    public static void setMessageReceived(Context context, boolean received) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SECURITY_MESSAGE_RECEIVED", received).commit();
    }

    /**
     * Whether the home screen asks for the licence to be activated: security is on while the
     * router's licence is not activated (kept as SECURITY_NOTIFY_NOT_ACTIVATION).
     */
    public static void setLicenseDisabled(Context context, boolean disabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SECURITY_NOTIFY_NOT_ACTIVATION", disabled).commit();
    }
}
