package jp.belviren.abaralib.wizard.legacydevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import app.accesspoint.RouterSetting
import app.dialog.ZaldeNoConstants

import auth.OAuthConfig

import jp.belviren.abaralib.R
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
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.nav_legacy_device)
            supportFragmentManager.beginTransaction()
                .replace(R.id.legacy_device_container, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    /** Leaving the wizard (an error's close) ends it. */
    private val endListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id == R.id.LD_end) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.legacy_device_container) as NavHostFragment).navController

    override fun onStart() {
        super.onStart()
        navController.addOnDestinationChangedListener(endListener)
    }

    override fun onStop() {
        super.onStop()
        navController.removeOnDestinationChangedListener(endListener)
    }

    companion object {
        const val EXTRA_PARAMS = "EXTRA_PARAMS"

        /** The wizard for a router of the settings screen (RouterSetting: ipAddress holds the LAN MAC). */
        @JvmStatic
        fun createIntent(context: Context, router: RouterSetting): Intent =
            Intent(context, LegacyDeviceActivity::class.java).putExtra(
                EXTRA_PARAMS,
                LegacyDeviceArgs(ZaldeNoConstants.oauthConfig, false, router.modelName, router.ipAddress, CommonContainer.RunMode.Router)
            )
    }
}
