package i3

import android.net.Uri

import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

import webapi.ApiRequestHelper
import webapi.AuthHelper

/**
 * Exchanges the code in the authorization page's callback URI for the app token at
 * "$baseUrl/api/app-token". A callback without a code (the page refused or was left) fails with
 * [RalbeZoErrorCode.Unauthorized]. Blocking: call it off the main thread.
 */
fun AuthHelper.exchangeAuthCode(callbackUri: Uri): RalbeZoResult<String?, RalbeZoError> {
    val code = callbackUri.getQueryParameter("code")
        ?: return RalbeZoResult.RalbeZoFailure(RalbeZoErrorCode.Unauthorized)
    val form = "grant_type=authorization_code&code=" + Uri.encode(code) +
        "&client_id=" + Uri.encode(config.clientId)
    val response = ApiRequestHelper.request("POST", "/api/app-token", form, "application/x-www-form-urlencoded")
    val error = RalbeZoErrorCode.fromStatus(response.status)
    if (error != null) {
        return RalbeZoResult.RalbeZoFailure(error)
    }
    return RalbeZoResult.RalbeZoSuccess(
        ApiRequestHelper.moshi.adapter(Map::class.java).fromJson(response.body)?.get("appToken") as String?
    )
}
