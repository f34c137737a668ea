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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiShareTest {

    /** From the launcher: signs in, opens the menu tab and taps its Wi-Fi share entry. */
    static QRcodeDisplayActivity signInAndOpenWifiShare() throws Exception {
        HomeActivity home = SignedInHome.open();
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

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // a quiet zone around the code, as a camera sees it on screen
        int margin = 40;
        int width = bitmap.getWidth() + 2 * margin;
        int height = bitmap.getHeight() + 2 * margin;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                pixels[(y + margin) * width + x + margin] = bitmap.getPixel(x, y);
            }
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        assertTrue(text, text.startsWith("WIFI:T:WPA;S:" + band.getString("ssid") + ";P:" + band.getString("key") + ";;\n"));
        assertTrue(text, text.contains("\nS=" + band.getString("ssid") + "\nKA=" + band.getString("key") + "\n"));
    }
}
