package jp.belviren.abaralib.wizard.backup

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.auth.Credentials

import auth.OAuthConfig

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.finishAtWizardEnd
import jp.belviren.abaralib.wizard.common.hostWizard

import java.io.Serializable

/**
 * The backup wizard: BW010 reads the router's settings and uploads them to the web API as a data
 * set (signing in first when needed), BW041 tells it was saved, BW080 ends the wizard.
 */
class BackupWizardActivity : AppCompatActivity() {

    /**
     * What the settings screen hands over: the library's name and flags, its sequence bytes and
     * web API sign-in, the routers' logins by MAC, the router login, and the router to back up
     * (LAN IP, TCP port, MAC without colons).
     */
    class BackupParams(
        val libraryName: String,
        val debug: Boolean,
        val skipLogin: Boolean,
        val sequenceBytes: ByteArray,
        val oauthConfig: OAuthConfig,
        val credentials: Map<String, Credentials>,
        val loginUserName: String?,
        val loginPassword: String?,
        val ipAddress: String,
        val port: Int,
        val macAddress: String
    ) : Serializable

    val params: BackupParams
        get() = intent.getSerializableExtra("EXTRA_PARAMS") as BackupParams

    /**
     * Makes the pages' BackupWizardViewModel with the params, whichever page is made first (BW041
     * is when the wizard is made again after its process ended).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = BackupWizardViewModel(application, params) as T
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_wizard)
        hostWizard(savedInstanceState, R.id.backup_wizard_container, R.navigation.nav_backup_wizard)
        // The wizard's last step ends it.
        finishAtWizardEnd(R.id.backup_wizard_container, R.id.BW_end, Activity.RESULT_OK)
    }

    companion object {
        /** The version of BackupParams' form this wizard takes. */
        const val STABILITY = 1
    }
}
