package wizard.legacydevice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bridge.MultiTypeHolder
import app.repository.DataSetRepository
import app.repository.RemoteRepository
import storage.LocalRepository
import device.DeviceHelper
import results.NapServResult
import results.WebApiError
import session.SessionStore
import common.OAuthConfig
import jp.belviren.abaralib.webapi.models.UserInfo
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.coroutines.launch

internal class LegacyDeviceViewModel(
    application: Application,
    val localRepository: LocalRepository,
    val remoteRepository: RemoteRepository,
    val dataSetRepository: DataSetRepository,
    val appAuthParams: OAuthConfig,
    val deviceHelper: DeviceHelper,
    sessionStore: SessionStore,
    val productName: String,
    val macAddress: MacAddress,
    val runMode: CommonContainer.RunMode,
) : AndroidViewModel(application) {
    init {
        // Class name lookup; the result is not used
        LegacyDeviceViewModel::class.simpleName
    }

    /**
     * Keeps the constructor's session store only in this wrapped form; other classes, such as the
     * download step, read this holder rather than the raw store.
     */
    val sessionStore = MultiTypeHolder(sessionStore, 15)

    @Suppress("MemberVisibilityCanBePrivate")
    val statusMessage = MutableLiveData<String>()

    @Suppress("MemberVisibilityCanBePrivate")
    val isLoading = MutableLiveData(false)

    val isLoadingView: LiveData<Boolean> = isLoading

    @Suppress("MemberVisibilityCanBePrivate")
    val modelName = MutableLiveData<String>(null)

    @Suppress("MemberVisibilityCanBePrivate")
    val setting = MutableLiveData<GenericSetting>(null)

    @Suppress("MemberVisibilityCanBePrivate")
    val settingBytes = MutableLiveData<ByteArray>(null)

    /**
     * Each call returns a new LiveData that starts in the loading state, so observers see loading
     * before the user info arrives.
     */
    fun fetchUserInfo(): LiveData<NapServResult<UserInfo, WebApiError>> {
        val result = MutableLiveData<NapServResult<UserInfo, WebApiError>>(
            NapServResult.RalbeZoLoading()
        )
        // LiveData value is set directly, so this must be called on the main thread.
        isLoading.value = true
        viewModelScope.launch {
            result.value = remoteRepository.getUserInfo()
            // Runs after getUserInfo returns, on viewModelScope's main dispatcher; if the scope is
            // cancelled first, this line is never reached.
            isLoading.value = false
        }

        return result
    }


}
