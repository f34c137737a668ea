package auth

import java.io.Serializable

/**
 * The app's registration with the cloud account's sign-in: its client id and redirect URI.
 */
data class OAuthConfig(val clientId: String, val redirectUri: String) : Serializable
