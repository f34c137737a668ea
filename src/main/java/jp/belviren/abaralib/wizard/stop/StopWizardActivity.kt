package jp.belviren.abaralib.wizard.stop

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.auth.Credentials
import auth.OAuthConfig
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.hostWizard
import stopwizard.StopWizardViewModel
import java.io.Serializable

/**
 * The stop wizard (SW010 intro, SW020 user name and password, SW030 done) for one router, started
 * from the settings screen with [StopParams] in "EXTRA_PARAMS". It ends with RESULT_OK from SW030.
 */
class StopWizardActivity : AppCompatActivity() {
    /**
     * What the launcher hands over: the library's name and sequence bytes, whether the login form
     * may be skipped, the cloud sign-in config, the support router's credentials by MAC, the app's
     * login, and the target router's LAN address, TCP port and MAC (hex, no colons).
     */
    class StopParams(
        val libraryName: String,
        val skipLogin: Boolean,
        val sequenceBytes: ByteArray,
        val oauthConfig: OAuthConfig,
        val credentials: Map<String, Credentials>,
        val loginUserName: String?,
        val loginPassword: String?,
        val ipAddress: String,
        val tcpPort: Int,
        val targetMac: String
    ) : Serializable

    private val viewModel: StopWizardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getSerializableExtra("EXTRA_PARAMS") as StopParams
        viewModel.params = params
        viewModel.skipLogin.value = params.skipLogin
        val container = FrameLayout(this)
        container.id = R.id.stop_wizard_container
        setContentView(container)
        hostWizard(savedInstanceState, R.id.stop_wizard_container, R.navigation.stop_wizard)
    }

    companion object {
        /** Version of the params this activity reads. */
        const val STABILITY = 1
    }
}
