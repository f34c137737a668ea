/*
 * Holds the legacy-device wizard's state. This includes the injected repositories and device
 * managers, the fixed product name, MAC address and run mode, and LiveData that the screens
 * observe for loading, status, the parsed setting, the raw bytes, the file path and integrity
 * data. The coroutine classes in this package receive the view model, read its repositories and
 * write back into LiveData. checkLoginStatus and fetchUserInfo return a new LiveData on each call,
 * so each caller observes its own result. isLoading is shared: a request sets it true and the code
 * that finishes that request sets it false.
 */
package wizard.legacydevice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicReference
import repository.DataSetRepository
import repository.UserInfoRepository
import storage.LocalRepository
import jp.belviren.bufpkt2.NetworkDeviceManager
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import auth.OAuthConfig
import jp.belviren.abaralib.webapi.models.FullDataSet
import jp.belviren.abaralib.webapi.models.UserInfo
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.coroutines.launch

internal class LegacyDeviceViewModel(
    application: Application,
    val localRepository: LocalRepository,
    val remoteRepository: UserInfoRepository,
    val dataSetRepository: DataSetRepository,
    val appAuthParams: OAuthConfig,
    val deviceHelper: NetworkDeviceManager,
    sessionStore: NetworkDeviceManager,
    val productName: String,
    val macAddress: MacAddress,
    val runMode: CommonContainer.RunMode,
) : AndroidViewModel(application) {
    init {
        // Class name lookup; the result is not used
        LegacyDeviceViewModel::class.simpleName
    }

    /**
     * Wraps the constructor's sessionStore in an AtomicReference. DownloadSettingCoroutine passes
     * this reference, not the bare manager, to fetchSettingData.
     */
    val sessionStore = AtomicReference(sessionStore)

    @Suppress("MemberVisibilityCanBePrivate")
    val statusMessage = MutableLiveData<String>()

    @Suppress("MemberVisibilityCanBePrivate")
    val isLoading = MutableLiveData(false)

    /**
     * Read-only view of isLoading; loading below returns the same object in writable form.
     */
    val isLoadingView: LiveData<Boolean> = isLoading

    @Suppress("MemberVisibilityCanBePrivate")
    val modelName = MutableLiveData<String>(null)

    @Suppress("MemberVisibilityCanBePrivate")
    val setting = MutableLiveData<GenericSetting>(null)

    @Suppress("MemberVisibilityCanBePrivate")
    val settingBytes = MutableLiveData<ByteArray>(null)

    fun fetchUserInfo(): LiveData<RalbeZoResult<UserInfo, RalbeZoError>> {
        // Starts as Pending, so an observer sees a value at once instead of waiting for the
        // repository call.
        val result = MutableLiveData<RalbeZoResult<UserInfo, RalbeZoError>>(
            RalbeZoResult.RalbeZoPending()
        )
        isLoading.value = true
        // viewModelScope is cancelled when the view model is cleared; if that happens mid-call,
        // result stays Pending and isLoading stays true.
        viewModelScope.launch {
            result.value = remoteRepository.fetchUserInfo()
            isLoading.value = false
        }

        return result
    }

    /** The sign-in settings LD010 hands to the sign-in screen. */
    val loginMode: OAuthConfig
        get() = appAuthParams

    /** Run mode the uploaded setting takes (the router's, not the file's). */
    val mode: CommonContainer.RunMode
        get() = runMode

    val loading: MutableLiveData<Boolean>
        get() = isLoading

    /** LD030 reads the parsed setting under this name. */
    val genericSetting: MutableLiveData<GenericSetting>
        get() = setting

    val deviceName: String
        get() = productName

    val settingFilePath = MutableLiveData<String>(null)

    /** SHA-256 of the settings file, uploaded (encrypted) beside the settings. */
    val integrityData = MutableLiveData<ByteArray>(null)

    /** Whether the stored app token is still accepted; failure Unauthorized when there is none. */
    fun checkLoginStatus(): LiveData<RalbeZoResult<Any, RalbeZoError>> {
        // Has no initial value, unlike fetchUserInfo, so observers get nothing until
        // ValidateAppTokenCoroutine posts a result.
        val result = MutableLiveData<RalbeZoResult<Any, RalbeZoError>>()
        // ValidateAppTokenCoroutine sets isLoading back to false in both its token-present and
        // token-absent branches.
        loading.value = true
        viewModelScope.launch { ValidateAppTokenCoroutine(result, this@LegacyDeviceViewModel).run() }
        return result
    }

    /** The signed-in user's info, read after a successful status check. */
    fun loginResult(): LiveData<RalbeZoResult<UserInfo, RalbeZoError>> = fetchUserInfo()

    fun setUserInfo(userInfo: UserInfo) {
        // Runs without reporting back: the caller gets no result or error from the update.
        viewModelScope.launch { SetUserInfoCoroutine(this@LegacyDeviceViewModel, userInfo).run() }
    }

    /**
     * A suspend function, so the caller picks the scope; the outcome is delivered only through
     * resultLive.
     */
    suspend fun upload(dataSet: FullDataSet, resultLive: MutableLiveData<RalbeZoResult<*, *>>) {
        UploadSettingCoroutine(dataSet, this, resultLive).run()
    }
}
