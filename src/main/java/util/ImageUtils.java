package util;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Ordinals 1 and 2 both mean the phone has no Wi-Fi connection.
     */
    public enum WifiConnectStatus {
        CONNECTED,
        DISCONNECTED,
        WIFI_OFF
    }

    /**
     * Two hex digits a byte, e.g. "0A1B" gives {0x0A, 0x1B}. An odd length drops the last digit.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static WifiConnectStatus getWifiConnectStatus(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return WifiConnectStatus.WIFI_OFF;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 || info.getSupplicantState() != SupplicantState.COMPLETED) {
            return WifiConnectStatus.DISCONNECTED;
        }
        return WifiConnectStatus.CONNECTED;
    }

    // home screen
    /**
     * dp to pixels at the context's display density; for example 6 dp at density 2.0 gives 12.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the image file fileName from the app's files, subsampled by powers of two while it
     * stays at least maxWidth x maxHeight. Returns null when the file is missing or unreadable.
     */
    public static android.graphics.Bitmap loadScaledBitmap(Context context, int maxWidth, int maxHeight, String fileName) {
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (java.io.InputStream in = context.openFileInput(fileName)) {
                android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (java.io.InputStream in = context.openFileInput(fileName)) {
                return android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
