/*
 * Builds LegacyDeviceViewModel for ViewModelProvider, supplying the constructor arguments that the
 * default factory cannot provide. create ignores modelClass and always returns a
 * LegacyDeviceViewModel cast to T, so this factory must be asked only for that class.
 */
package wizard.legacydevice

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.DataSetRepository
import repository.UserInfoRepository
import storage.LocalRepository
import jp.belviren.bufpkt2.NetworkDeviceManager
import auth.OAuthConfig
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * Needed because the cast to T in create cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal class LegacyDeviceViewModelFactory(
    private val application: Application,
    private val localRepository: LocalRepository,
    private val remoteRepository: UserInfoRepository,
    private val dataSetRepository: DataSetRepository,
    private val appAuthParams: OAuthConfig,
    private val deviceHelper: NetworkDeviceManager,
    private val sessionStore: NetworkDeviceManager,
    private val productName: String,
    private val macAddress: MacAddress,
    private val runMode: CommonContainer.RunMode,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // deviceHelper and sessionStore have the same type, so swapping their order would still
        // compile but would hand the view model the wrong manager for each role.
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
