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
     * Starts the security servers' stand-in (licence activation, incident lookup) and the router
     * stand-in's web page, and points the app's server addresses and router web port at them, as
     * the host would.
     */
    public static serverstub.SecurityServerStandIn startServers() throws Exception {
        serverstub.SecurityServerStandIn server = serverstub.SecurityServerStandIn.start();
        constants.Constants.serverBaseUrl = server.baseUrl();
        // the router's own web page, at its port
        constants.Constants.routerWebPort = routerstub.RouterWebStandIn.start().port();
        return server;
    }

    /**
     * The phone's browser as the host provides it (a full browser for http and https), so the app
     * can open the web API's sign-in page.
     */
    public static void installBrowser(Context context) {
        android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b")};
        browser.applicationInfo = new android.content.pm.ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(browser);
        android.content.ComponentName page = new android.content.ComponentName(browser.packageName, "org.example.browser.Page");
        pm.addActivityIfNotPresent(page);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(page, filter);
    }

    /**
     * Plays the browser and the user for the sign-in page the caller opened (AppAuth, started for
     * result): loads the page, submits the mail address and password, and brings the page's
     * redirect back to the app. A refused sign-in leaves the page open and the user backs out of
     * it. Returns the HTTP status of the submit (302 signed in).
     */
    public static int signInThroughBrowser(android.app.Activity caller, String mail, String password) throws Exception {
        // Started activities queue up across tests and steps: wait for the AppAuth start.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        idleUntil(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
                    next != null; next = shadowOf(caller).getNextStartedActivityForResult()) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName()
                        .equals(net.openid.appauth.AuthorizationManagementActivity.class.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult started = found[0];
        shadowOf(caller).clearNextStartedActivities();
        org.robolectric.android.controller.ActivityController<net.openid.appauth.AuthorizationManagementActivity> flow =
                org.robolectric.Robolectric.buildActivity(net.openid.appauth.AuthorizationManagementActivity.class, started.intent).setup();
        java.net.URL page = new java.net.URL(shadowOf(flow.get()).getNextStartedActivity().getData().toString());
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) page.openConnection();
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder form = new StringBuilder("mail=" + java.net.URLEncoder.encode(mail, StandardCharsets.UTF_8)
                + "&password=" + java.net.URLEncoder.encode(password, StandardCharsets.UTF_8));
        java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(html);
        while (hidden.find()) {
            String value = hidden.group(2).replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
            form.append('&').append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(page, "/login").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        int status = post.getResponseCode();
        flow.pause();
        if (status == 302) {
            shadowOf(caller).clearNextStartedActivities();
            android.content.Intent redirect = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(post.getHeaderField("Location")));
            net.openid.appauth.RedirectUriReceiverActivity receiver =
                    org.robolectric.Robolectric.buildActivity(net.openid.appauth.RedirectUriReceiverActivity.class, redirect).create().get();
            flow.newIntent(shadowOf(receiver).getNextStartedActivity());
        }
        flow.resume();
        shadowOf(caller).receiveResult(started.intent, shadowOf(flow.get()).getResultCode(), shadowOf(flow.get()).getResultIntent());
        return status;
    }
}
