package auth;

import android.content.Context;

/**
 * What the licence activation request is authorised with, and the check that this app holds its
 * own id before asking for activation.
 */
public class Constants {
    /**
     * Sent as the Authorization header of the licence activation request.
     */
    public static String securityKey = "Bearer router-connect-app";

    /**
     * The stored secret: this app's id as the router pairing saved it ("" when none).
     */
    public static String loadSecret(Context context) {
        String appId = constants.Constants.getAppId(context);
        return appId == null ? "" : appId;
    }

    /**
     * True when a secret is present.
     */
    public boolean verify(String secret) {
        return secret != null && !secret.isEmpty();
    }

    /** The one instance the incident lookup goes through; responseCode is its last request's. */
    public static final Constants INSTANCE = new Constants();

    /** HTTP status of the last request() (-1 when no answer came). */
    public int responseCode;

    /**
     * Sends one request authorised with securityKey (a non-empty body goes as JSON) and returns the
     * answer's body when the status is 200, else "".
     */
    public String request(String body, String method, java.net.URL url) {
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", securityKey);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(20000);
            if (!body.isEmpty()) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (java.io.OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            if (responseCode != java.net.HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            responseCode = -1;
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
