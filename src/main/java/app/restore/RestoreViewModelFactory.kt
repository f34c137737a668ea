package app.restore

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.DataSetRepository
import app.repository.DeviceInfoRepository
import app.network.NetworkClient
import app.repository.SessionStore
import app.repository.DeviceStore
import app.notification.NotificationConfig
import app.auth.OAuthConfig
import settings.parse.CommonUtils

/**
 * Builds the restore view model from dependencies passed in once, so every view model it creates
 * shares the same stores, client and state map.
 */
class RestoreViewModelFactory(
    private val application: Application,
    private val sessionStore: SessionStore,
    private val networkClient: NetworkClient,
    private val deviceStore: DeviceStore,
    private val dataSetRepository: DataSetRepository,
    private val wifiRepository: DeviceInfoRepository,
    private val appAuthParams: OAuthConfig,
    private val stateMap: LinkedHashMap<*, *>,
    private val notificationConfig: NotificationConfig,
    private val helper: CommonUtils
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always returns an RW040ViewModel. The cast to T is unchecked, so
     * asking for any other class fails only where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RW040ViewModel(
            application,
            sessionStore,
            networkClient,
            deviceStore,
            dataSetRepository,
            wifiRepository,
            appAuthParams,
            stateMap,
            notificationConfig,
            helper
        ) as T
    }
}
