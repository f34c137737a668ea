/*
 * Builds and launches an OpenID authorization code request through AppAuth. The authorization URI
 * is looked up on the IO dispatcher. The redirect URI comes from that URI's redUrl query
 * parameter, and the state comes from the redirect's own state parameter. The authorization
 * activity is then started and loading is raised. A failed lookup goes to the fragment's
 * handleError instead.
 */
package velderel.login

import android.net.Uri

import jp.belviren.abaralib.wizard.velderel.MI010Fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralbezo.RalbeZoResult

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

internal suspend fun startAuthorization(fragment: MI010Fragment) {
    val authHelper = fragment.authHelper
    val serviceName = fragment.viewModel.appAuthParams.serviceName

    val result = withContext(Dispatchers.IO) {
        authHelper.getAuthorizationUri(serviceName)
    }

    if (result is RalbeZoResult.RalbeZoSuccess) {
        val uri = result.data!!
        FragmentTags.TAG
        uri.toString()

        val baseUrl = fragment.authHelper.baseUrl
        val clientId = fragment.viewModel.appAuthParams.clientId
        val redirectUri = Uri.parse(uri.getQueryParameter("redUrl"))
        val state = redirectUri.getQueryParameter("state")

        // The token endpoint is baseUrl plus /api/app-token, and the two remaining endpoints are
        // left null.
        val serviceConfig = AuthorizationServiceConfiguration(
            uri,
            Uri.parse("$baseUrl/api/app-token"),
            null,
            null
        )
        // Prompt LOGIN asks the server to show its login page even when a session already exists.
        val request = AuthorizationRequest
            .Builder(serviceConfig, clientId, ResponseTypeValues.CODE, redirectUri)
            .setState(state)
            .setPrompt(AuthorizationRequest.Prompt.LOGIN)
            .build()

        val requestUrl = request.toUri()
        requestUrl.toString()

        val authIntent = fragment.authService.getAuthorizationRequestIntent(request)
        // Request code for the authorization result
        fragment.startActivityForResult(authIntent, 35)

        fragment.viewModel.loading.value = true
    } else {
        fragment.handleError(result.error!!)
    }
}
