/*
 * Holds fixed values for other code: a library name, one OAuthConfig built once from two fixed
 * strings, and a short byte array.
 */
package app.dialog

import auth.OAuthConfig

object ZaldeNoConstants {
    val libraryName: String
        get() {
            return "AbaraLib"
        }

    private val OAUTH_CONFIG: OAuthConfig = OAuthConfig(
        "com.example.netapp",
        "com.example.netapp://oauth2"
    )

    val oauthConfig: OAuthConfig
        get() {
            return OAUTH_CONFIG
        }

    val dummyBytes: ByteArray = byteArrayOf(0, 1, 2, 3, 4, 5)
}
