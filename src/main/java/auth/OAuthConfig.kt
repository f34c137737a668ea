package auth

import java.io.Serializable

/**
 * The app as the web API's sign-in knows it: its client id (also the service name the
 * authorization URI is asked for) and its redirect URI.
 */
data class OAuthConfig(
    val clientId: String,
    val redirectUri: String
) : Serializable {
    val serviceName: String
        get() = clientId
}
