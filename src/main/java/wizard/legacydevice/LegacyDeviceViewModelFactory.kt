package wizard.legacydevice

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.DataSetRepository
import app.repository.RemoteRepository
import storage.LocalRepository
import device.DeviceHelper
import session.SessionStore
import common.OAuthConfig
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * The cast is unchecked because create builds a LegacyDeviceViewModel whatever modelClass asks
 * for.
 */
@Suppress("UNCHECKED_CAST")
internal class LegacyDeviceViewModelFactory(
    private val application: Application,
    private val localRepository: LocalRepository,
    private val remoteRepository: RemoteRepository,
    private val dataSetRepository: DataSetRepository,
    private val appAuthParams: OAuthConfig,
    private val deviceHelper: DeviceHelper,
    private val sessionStore: SessionStore,
    private val productName: String,
    private val macAddress: MacAddress,
    private val runMode: CommonContainer.RunMode,
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Asking for another ViewModel type is not rejected here; it fails with ClassCastException
     * where the result is used.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Builds a new instance on each call; reuse per owner comes from ViewModelProvider.
        return LegacyDeviceViewModel(
            application,
            localRepository,
            remoteRepository,
            dataSetRepository,
            appAuthParams,
            deviceHelper,
            sessionStore,
            productName,
            macAddress,
            runMode
        ) as T
    }
}
