package webapi

import android.net.Uri

import auth.OAuthConfig

import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

/**
 * The web API's sign-in for one app ([config]): where its authorization page is
 * (GET /api/authorization-uri) and, through i3.exchangeAuthCode, the app token for the code the
 * page returned (POST /api/app-token).
 */
class AuthHelper(val config: OAuthConfig) {
    val baseUrl: String
        get() = ApiRequestHelper.baseUrl

    /** Blocking: call it off the main thread. */
    fun getAuthorizationUri(serviceName: String): RalbeZoResult<Uri, RalbeZoError> {
        val response = ApiRequestHelper.request("GET", "/api/authorization-uri?serviceName=" + Uri.encode(serviceName))
        val error = RalbeZoErrorCode.fromStatus(response.status)
        if (error != null) {
            return RalbeZoResult.RalbeZoFailure(error)
        }
        val uri = ApiRequestHelper.moshi.adapter(Map::class.java).fromJson(response.body)?.get("uri") as String?
        return RalbeZoResult.RalbeZoSuccess(uri?.let { Uri.parse(it) })
    }
}
