package app.restore

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.DataSetRepository
import repository.UserInfoRepository as DeviceInfoRepository
import webapi.ApiRequestHelper as NetworkClient
import storage.LocalRepository as SessionStore
import app.database.AccessPointDatabase as DeviceStore
import app.notification.NotificationConfig
import auth.OAuthConfig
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
     * Ignores modelClass and always returns a RestoreViewModel (RW040's view model; the wizard's
     * pages share it). The cast to T is unchecked, so asking for any other class fails only where
     * the result is used. The view model reaches the web API, the routers the app signed in to and
     * the notification settings itself, so it takes only the application; the other dependencies
     * are kept for the callers that pass them:
     * sessionStore, networkClient, deviceStore, dataSetRepository, wifiRepository, appAuthParams,
     * stateMap, notificationConfig, helper.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RestoreViewModel(application) as T
    }
}
