/*
 * Completes an app auth login for MI010Fragment. It exchanges the callback's code for a token on
 * the IO dispatcher and stores the token in the global ApiRequestHelper default headers. It then
 * fetches user info and either routes to the terms screen or reports success through
 * onLoginResult. Failures at either step show an error dialog. A pending token result throws, and
 * a pending user info result does nothing.
 */
package jp.belviren.abaralib.wizard.velderel

import ralbezo.RalbeZoResult.RalbeZoFailure
import ralbezo.RalbeZoResult.RalbeZoPending
import ralbezo.RalbeZoResult.RalbeZoSuccess
import ralbezo.RalbeZoError
import android.net.Uri
import androidx.navigation.fragment.findNavController
import i3.exchangeAuthCode
import jp.belviren.abaralib.R
import webapi.ApiRequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 認証コールバックのURIからトークンを取得し、続けてユーザー情報を取得する
 */
suspend fun MI010Fragment.onAppAuthResultSuspend(callbackUri: Uri) {
    // Copied to a local before switching dispatchers. The code after withContext resumes on the
    // caller's dispatcher, where the navigation and dialogs below run.
    val authHelper = this.authHelper
    val tokenResult = withContext(Dispatchers.IO) {
        authHelper.exchangeAuthCode(callbackUri)
    }
    when (tokenResult) {
        is RalbeZoSuccess -> {
            val token = tokenResult.data
            // A null token removes the header so no earlier Authorization value stays in later
            // requests.
            if (null == token) {
                ApiRequestHelper.defaultHeaders.remove("Authorization")
            } else {
                // The token is stored as is; no scheme prefix is added here.
                ApiRequestHelper.defaultHeaders["Authorization"] = token
            }

            // Runs on the caller's context, with no dispatcher switch here. The header set above
            // applies to it.
            val userInfoResult = this.viewModel.fetchUserInfo()
            when (userInfoResult) {
                is RalbeZoSuccess -> {
                    // This reads the view model's userInfo, not userInfoResult.data. A null user
                    // counts as not agreed, because null != "1".
                    val u = this.viewModel.userInfo.value

                    // TOS未同意の場合、未同意画面を表示
                    // versionは直書きで、1以外の場合に表示する
                    if (u?.tosAgreeVersion != "1") {
                        // Leaving here skips onLoginResult, so success is only reported once the
                        // terms version is "1".
                        findNavController().navigate(R.id.action_MI010_to_MOSS1010)
                        return
                    }
                    // Passes the token, which may be null, with the fetched data from
                    // userInfoResult rather than the view model value checked above.
                    onLoginResult(
                        VeldeRelLoginActivity.LoginResult.Success,
                        token,
                        userInfoResult.data
                    )
                }
                is RalbeZoFailure -> {
                    // error表示
                    showErrorDialog(userInfoResult.error as RalbeZoError)
                }
                is RalbeZoPending -> {
                    // do nothing
                }
            }
        }
        is RalbeZoFailure -> {
            // error表示
            showErrorDialog(tokenResult.error as RalbeZoError)
        }
        is RalbeZoPending -> {
            // 想定されていないので実装ミス
            throw IllegalStateException("想定されていない、実装ミスか設計ミス")
        }
    }
}
