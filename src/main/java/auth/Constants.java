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
}
