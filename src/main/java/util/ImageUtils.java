package util;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import error.ErrorCode;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;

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

    /**
     * The text shown for a failed router request.
     */
    public static String getResultMessage(Context context, Bufpkt2.ResultCode resultCode) {
        switch (resultCode) {
            case BUFPKT2_ERROR_PASSWORD:
                return context.getString(R.string.err_router_password);
            case BUFPKT2_ERROR_NO_REPLY:
            case BUFPKT2_ERROR_CONNECT:
            case BUFPKT2_ERROR_SOCKET:
                return context.getString(R.string.err_router_no_reply);
            case BUFPKT2_ERROR_LOGIN:
                return context.getString(R.string.err_router_login);
            case BUFPKT2_ERROR_NACP_PROXY_BUSY_ERROR:
            case BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY:
                return context.getString(R.string.err_router_busy);
            default:
                return context.getString(R.string.err_router_request, resultCode.code);
        }
    }

    /**
     * The text shown when the router took a setting request but reported an error in it.
     */
    public static String getResultMessage(Context context, NapicdResult result) {
        return getResultMessage(context, toErrorCode(result.getErrorCode()));
    }

    /**
     * The text shown for an error counted by the task runner.
     */
    public static String getErrorMessage(Context context, ErrorCode errorCode) {
        return context.getString(R.string.err_router_request, errorCode.getCode());
    }

    /**
     * The request status that stands for this setting result (1000 + its code).
     */
    public static Bufpkt2.ResultCode toErrorCode(NapicdResult.ErrorCode errorCode) {
        return Bufpkt2.ResultCode.fromCode(1000 + errorCode.value);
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


    /**
     * The icon for a link's signal strength rssi (dBm): -60 and above strong, down to -70 good,
     * down to -80 fair, below that weak.
     */
    public static int getServerIconResId(int rssi) {
        if (rssi >= -60) {
            return R.drawable.ic_signal_strong;
        } else if (rssi >= -70) {
            return R.drawable.ic_signal_good;
        } else if (rssi >= -80) {
            return R.drawable.ic_signal_fair;
        }
        return R.drawable.ic_signal_weak;
    }

    /**
     * Copies the content at uri into the file at path, replacing it. Failures are printed and
     * leave what was copied so far.
     */
    public static void copyImage(Context context, android.net.Uri uri, String path) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the picture at uri, subsampled by powers of two while it stays at least width x
     * height, and saves it as JPEG (quality 80) under fileName in the app's files. Failures are
     * printed and save nothing.
     */
    public static void saveScaledImage(Context context, android.net.Uri uri, int width, int height, String fileName) {
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
                android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= Math.max(1, width) && options.outHeight / (sampleSize * 2) >= Math.max(1, height)) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            android.graphics.Bitmap bitmap;
            try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new java.io.IOException("Cannot decode image");
            }
            try (java.io.OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon of a device type; a router and a bridge share one.
     */
    public static int getDeviceIcon(app.device.Device.DeviceType type) {
        switch (type) {
            case personalcomputer:
                return R.drawable.ic_device_pc;
            case smartphone:
                return R.drawable.ic_device_smartphone;
            case settopbox:
                return R.drawable.ic_device_settopbox;
            case television:
                return R.drawable.ic_device_tv;
            case printer:
                return R.drawable.ic_device_printer;
            case ipcamera:
                return R.drawable.ic_device_ipcamera;
            case gamemachine:
                return R.drawable.ic_device_game;
            case consumerelectronics:
                return R.drawable.ic_device_appliance;
            case bridge:
            case router:
                return R.drawable.ic_device_router;
            case wirelessextender:
                return R.drawable.ic_device_extender;
            case nas:
                return R.drawable.ic_device_nas;
            case omoidebako:
                return R.drawable.ic_device_hdd;
            case tablet:
                return R.drawable.ic_device_tablet;
            default:
                return R.drawable.ic_device_unknown;
        }
    }

    /**
     * The icon of a Wi-Fi station by its type's ordinal: 0 a handset, 1 an extender.
     */
    public static int getStationIcon(int stationType) {
        return stationType == 1 ? R.drawable.ic_device_extender : R.drawable.ic_device_smartphone;
    }

    /**
     * Six MAC bytes as text, e.g. {0xA4, 0x5E, ...} gives "A4:5E:...", the form the device list
     * stores.
     */
    public static String formatMacAddress(byte[] mac) {
        StringBuilder text = new StringBuilder();
        for (byte b : mac) {
            if (text.length() > 0) {
                text.append(':');
            }
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    /**
     * Tints the item's icon with the colour resource; an item without an icon is left as it is.
     */
    public static void tintMenuItemIcon(android.view.MenuItem menuItem, int colorRes, Context context) {
        android.graphics.drawable.Drawable icon = menuItem.getIcon();
        if (icon == null || context == null) {
            return;
        }
        icon = androidx.core.graphics.drawable.DrawableCompat.wrap(icon).mutate();
        androidx.core.graphics.drawable.DrawableCompat.setTint(icon, context.getResources().getColor(colorRes, null));
        menuItem.setIcon(icon);
    }

    /**
     * Shows the item's title (a text action such as Save) in the colour resource, and tints its
     * icon if it has one.
     */
    public static void tintMenuItem(android.view.MenuItem menuItem, int colorRes, Context context) {
        int color = context.getResources().getColor(colorRes, null);
        android.text.SpannableString title = new android.text.SpannableString(menuItem.getTitle() == null ? "" : menuItem.getTitle().toString());
        title.setSpan(new android.text.style.ForegroundColorSpan(color), 0, title.length(), 0);
        menuItem.setTitle(title);
        tintMenuItemIcon(menuItem, colorRes, context);
    }

    /**
     * Shows the drawable as the item's icon.
     */
    public static void setActionIcon(android.view.MenuItem menuItem, int drawableRes, Context context) {
        menuItem.setIcon(androidx.core.content.ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * The user's saved content filter (files/user/content_filter_NNNN.dat), or null without one.
     */
    public static jp.belviren.airstationconnect.common.ContentsFilterInfo loadContentsFilter(Context context, jp.belviren.airstationconnect.common.UserInfo2 user) {
        return jp.belviren.airstationconnect.common.ContentsFilterInfo.load(context,
                jp.belviren.airstationconnect.common.ContentsFilterInfo.createFileName(context, user.number).getAbsolutePath());
    }

    /**
     * Reads the image file at path (an absolute path), subsampled by powers of two while it stays
     * at least maxWidth x maxHeight. Returns null when the file is missing or unreadable.
     */
    public static android.graphics.Bitmap loadScaledBitmap(int maxWidth, int maxHeight, String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** Date and time as the app shows them with seconds, e.g. 2024/05/01 13:45:00. */
    public static final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.US);
}
