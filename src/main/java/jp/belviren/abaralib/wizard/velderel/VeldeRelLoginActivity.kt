package jp.belviren.abaralib.wizard.velderel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import auth.OAuthConfig

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.hostWizard
import jp.belviren.abaralib.webapi.models.UserInfo

import java.io.Serializable

import webapi.ApiRequestHelper

/**
 * Signs in to the web API (MI010: the authorization page, MI020: the terms) and hands the app
 * token and the user's info back to the caller.
 */
class VeldeRelLoginActivity : AppCompatActivity() {

    /** The app's sign-in settings, the caller's login option and the screen's title. */
    data class LoginParams(
        val authParams: OAuthConfig,
        val loginOption: Boolean,
        val title: String?
    ) : Serializable

    /** How the sign-in ended, as the result code the caller gets. */
    enum class LoginResult(val code: Int) {
        Success(Activity.RESULT_OK),
        Fail(Activity.RESULT_FIRST_USER),
        Cancel(Activity.RESULT_CANCELED);

        companion object {
            fun fromCode(code: Int): LoginResult = values().firstOrNull { it.code == code } ?: Fail
        }
    }

    val params: LoginParams
        get() = intent.getSerializableExtra(EXTRA_PARAMS) as LoginParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velderel_login)
        params.title?.let { title = it }
        hostWizard(savedInstanceState, R.id.velderel_login_container, R.navigation.nav_velderel_login)
    }

    /** Ends the sign-in: the token and the user's info (JSON) go to the caller as extras. */
    fun finishWithResult(result: LoginResult, token: String?, userInfo: UserInfo?) {
        val data = Intent()
        if (token != null) {
            data.putExtra(EXTRA_WEBAPI_APP_TOKEN, token)
        }
        if (userInfo != null) {
            data.putExtra(EXTRA_WEBAPI_USER_INFO, ApiRequestHelper.moshi.adapter(UserInfo::class.java).toJson(userInfo))
        }
        setResult(result.code, data)
        finish()
    }

    companion object {
        const val EXTRA_PARAMS = "EXTRA_PARAMS"
        const val EXTRA_WEBAPI_APP_TOKEN = "EXTRA_WEBAPI_APP_TOKEN"
        const val EXTRA_WEBAPI_USER_INFO = "EXTRA_WEBAPI_USER_INFO"

        @JvmStatic
        fun createIntent(context: Context, params: LoginParams): Intent =
            Intent(context, VeldeRelLoginActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }
}
