package jp.belviren.airstationconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWifiInfo;

/** The host's part for tests and the start command: the phone's Wi-Fi joined to the router stand-in. */
public final class StandInNetwork {
    private StandInNetwork() {}

    public static JSONObject routerState() throws Exception {
        String dir = System.getProperty("standin.dir", "stubs");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "router-state.json")), StandardCharsets.UTF_8));
    }

    /** Connects the phone's Wi-Fi to the stand-in router (its BSSID is the router's LAN MAC). */
    public static void joinRouterWifi(Context context) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(routerState().getString("lanMac"));
        shadowOf(info).setSSID("\"" + routerState().getJSONArray("bands").getJSONObject(0).getString("ssid") + "\"");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Runs the main looper until the condition holds or 20 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Starts the security servers' stand-in (licence activation, incident lookup) and points the
     * app's server addresses at it, as the host would.
     */
    public static serverstub.SecurityServerStandIn startServers() throws Exception {
        serverstub.SecurityServerStandIn server = serverstub.SecurityServerStandIn.start();
        constants.Constants.serverBaseUrl = server.baseUrl();
        return server;
    }
}
