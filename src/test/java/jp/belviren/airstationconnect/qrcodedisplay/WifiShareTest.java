/*
 * Robolectric tests of the Wi-Fi share screen, reached as a user would: sign in, open the settings
 * tab and tap the QR code entry. Each test waits for the QR image to become a BitmapDrawable,
 * decodes it with ZXing and compares the payload with the router's network name and key. Both
 * tests change the shared 2.4 GHz band's SSID and key in RouterState and put them back afterwards,
 * so other tests see the router as before.
 */
package jp.belviren.airstationconnect.qrcodedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.home.MenuFragment;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import routerstub.RouterState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiShareTest {

    /** From the launcher: signs in, opens the menu tab and taps its Wi-Fi share entry. */
    static QRcodeDisplayActivity signInAndOpenWifiShare() throws Exception {
        HomeActivity home = SignedInHome.open();
        // openTabEntry returns the Intent that the tapped entry fired; building the screen from it
        // gives the activity the same extras the app passed.
        Intent opened = SignedInHome.openTabEntry(home, R.id.action_setting, home.getString(R.string.qr_code_title));
        assertEquals(QRcodeDisplayActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(QRcodeDisplayActivity.class, opened).setup().get();
    }

    @Test
    public void theQrCodeDecodesToTheRoutersNetworkNameAndKey() throws Exception {
        JSONObject band = StandInNetwork.routerState().getJSONArray("bands").getJSONObject(0);
        QRcodeDisplayActivity screen = signInAndOpenWifiShare();
        ImageView qr = screen.findViewById(R.id.qr_image);
        assertTrue("QR code shown", StandInNetwork.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable));
        assertEquals(band.getString("ssid"), ((TextView) screen.findViewById(R.id.text_SSID)).getText().toString());
        assertEquals(band.getString("key"), ((TextView) screen.findViewById(R.id.text_password)).getText().toString());

        String text = decode(qr);
        // The payload starts with the standard WIFI: string and then carries S= and KA= lines with
        // the same name and key.
        assertTrue(text, text.startsWith("WIFI:T:WPA;S:" + band.getString("ssid") + ";P:" + band.getString("key") + ";;\n"));
        assertTrue(text, text.contains("\nS=" + band.getString("ssid") + "\nKA=" + band.getString("key") + "\n"));

        // The router's network changes; Refresh draws a new code.
        SettingExSSID ssid = RouterState.get().bands[RouterState.BAND_24G].ssid;
        ssid.setSsid("Guest-New");
        ssid.setPsk_key("n3wKey-4567");
        Bitmap old = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Advances the main looper's clock three seconds, so work the refresh posts with a delay
        // runs before the polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Compared by identity: a redraw installs a new Bitmap object, while the old object still
        // holds the first code.
        assertTrue(StandInNetwork.idleUntil(() -> ((BitmapDrawable) qr.getDrawable()).getBitmap() != old));
        text = decode(qr);
        // The band is restored before the assertion, so a failing check does not leave the new
        // name and key in RouterState.
        ssid.setSsid(band.getString("ssid"));
        ssid.setPsk_key(band.getString("key"));
        assertTrue(text, text.startsWith("WIFI:T:WPA;S:Guest-New;P:n3wKey-4567;;\n"));
    }

    @Test
    public void aNetworkNameWithASemicolonIsReadWholeFromTheQrCode() throws Exception {
        SettingExSSID ssid = RouterState.get().bands[RouterState.BAND_24G].ssid;
        String name = ssid.getSsid();
        String key = ssid.getPsk_key();
        ssid.setSsid("Cafe;Home");
        ssid.setPsk_key("tea:time,42");
        try {
            ImageView qr = signInAndOpenWifiShare().findViewById(R.id.qr_image);
            assertTrue("QR code shown", StandInNetwork.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable));
            // ZXing's ResultParser recognises the WIFI: prefix and splits fields at unescaped
            // semicolons, so the name comes back whole only if the code escapes it; the colon and
            // comma in the key are checked the same way.
            WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(decode(qr), null, null, BarcodeFormat.QR_CODE));
            assertEquals("Cafe;Home", wifi.getSsid());
            assertEquals("tea:time,42", wifi.getPassword());
        } finally {
            ssid.setSsid(name);
            ssid.setPsk_key(key);
        }
    }

    /**
     * Copies the QR bitmap into a larger, all-white pixel array and decodes that with
     * QRCodeReader, returning the text.
     */
    static String decode(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // a quiet zone around the code, as a camera sees it on screen
        int margin = 40;
        // With margin 40, a 300 by 300 bitmap becomes a 380 by 380 array, and its pixel (0, 0)
        // lands at index 40 * 380 + 40 = 15240.
        int width = bitmap.getWidth() + 2 * margin;
        int height = bitmap.getHeight() + 2 * margin;
        int[] pixels = new int[width * height];
        // Opaque white in ARGB, so the added border reads as background.
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                pixels[(y + margin) * width + x + margin] = bitmap.getPixel(x, y);
            }
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
