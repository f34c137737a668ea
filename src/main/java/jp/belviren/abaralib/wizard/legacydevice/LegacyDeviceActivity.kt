package jp.belviren.abaralib.wizard.legacydevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import app.accesspoint.RouterSetting
import app.dialog.ZaldeNoConstants

import auth.OAuthConfig

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.finishAtWizardEnd
import jp.belviren.abaralib.wizard.common.hostWizard
import jp.belviren.bufpkt2.NetworkDeviceManager
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress

import java.io.Serializable

import repository.DataSetRepository
import repository.UserInfoRepository
import storage.LocalRepository
import wizard.legacydevice.LegacyDeviceViewModelFactory

/**
 * The legacy-device wizard: LD010 signs in to the web API, LD020 reads the router's settings file,
 * LD030 shows the device's name and MAC, LD040 uploads the settings to the web API.
 */
class LegacyDeviceActivity : AppCompatActivity() {

    /**
     * What the settings screen hands over: the web API sign-in settings, the caller's login option
     * and the router whose settings move (model, LAN MAC, run mode).
     */
    class LegacyDeviceArgs(
        val oauthConfig: OAuthConfig,
        val loginOption: Boolean,
        val productName: String,
        val macAddress: String,
        val runMode: CommonContainer.RunMode
    ) : Serializable

    val args: LegacyDeviceArgs
        get() = intent.getSerializableExtra(EXTRA_PARAMS) as LegacyDeviceArgs

    /** The wizard's pages share one LegacyDeviceViewModel (activityViewModels). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = NetworkDeviceManager(applicationContext).let { session ->
            LegacyDeviceViewModelFactory(
                application, LocalRepository(), UserInfoRepository(), DataSetRepository(), args.oauthConfig,
                session, session, args.productName, MacAddress(MacAddress.toByteArray(args.macAddress)!!), args.runMode
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legacy_device)
        hostWizard(savedInstanceState, R.id.legacy_device_container, R.navigation.nav_legacy_device)
        // Leaving the wizard (an error's close) ends it.
        finishAtWizardEnd(R.id.legacy_device_container, R.id.LD_end, Activity.RESULT_CANCELED)
    }

    companion object {
        const val EXTRA_PARAMS = "EXTRA_PARAMS"

        /** The wizard for a router of the settings screen (by its LAN MAC). */
        @JvmStatic
        fun createIntent(context: Context, router: RouterSetting): Intent =
            Intent(context, LegacyDeviceActivity::class.java).putExtra(
                EXTRA_PARAMS,
                LegacyDeviceArgs(ZaldeNoConstants.oauthConfig, false, router.modelName, router.lanMacAddress, CommonContainer.RunMode.Router)
            )
    }
}
