package app.restore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dialog.ZaldeNoConstants
import auth.OAuthConfig
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.UserInfo
import kotlinx.coroutines.launch
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import repository.DataSetRepository
import repository.UserInfoRepository
import webapi.ApiRequestHelper

/**
 * State of the restore wizard, shared by its pages: the web API session, the user's backups and
 * the backup picked for the restore.
 */
class RestoreViewModel(application: Application) : AndroidViewModel(application) {

    /** The web API session: the app token a sign-in gave, sent with every request. */
    class Interactor {
        var token: String? = null
            set(value) {
                field = value
                if (value == null) {
                    ApiRequestHelper.defaultHeaders.remove("Authorization")
                } else {
                    ApiRequestHelper.defaultHeaders["Authorization"] = value
                }
            }
    }

    val interactor = Interactor()

    /** The app's sign-in settings, handed to the sign-in screen. */
    val authParams: OAuthConfig = ZaldeNoConstants.oauthConfig

    private val userInfoRepository = UserInfoRepository()

    private val dataSetRepository = DataSetRepository()

    /** The id of the backup to restore (the newest one by default). */
    val selectedDataSetId = MutableLiveData<String?>()

    /** The user's backups as last listed. */
    val dataSetList = MutableLiveData<DataSetList?>()

    /** Keeps the signed-in user's info for the wizard (not sent back to the web API). */
    suspend fun saveUserInfo(userInfo: UserInfo) {
        userInfoRepository.updateUserInfo(userInfo, true)
    }

    /** Whether the signed-in user has agreed to the current terms ("1"). */
    suspend fun fetchTos(liveData: MutableLiveData<RalbeZoResult<*, *>>) {
        val result = userInfoRepository.fetchUserInfo()
        liveData.postValue(
            if (result is RalbeZoResult.RalbeZoSuccess) {
                RalbeZoResult.RalbeZoSuccess(result.data?.tosAgreeVersion == "1")
            } else {
                result
            }
        )
    }

    /** Checks the web API session: without a token, or with one the web API refuses, a sign-in is due. */
    suspend fun checkSignIn(): RalbeZoResult<UserInfo, RalbeZoError> {
        if (interactor.token == null) {
            return RalbeZoResult.RalbeZoFailure(ralbezo.RalbeZoErrorCode.Unauthorized)
        }
        return userInfoRepository.fetchUserInfo()
    }

    /**
     * Lists the user's backups. With [reload] false a list already read is given again.
     */
    fun startRestore(reload: Boolean): LiveData<RalbeZoResult<*, *>> {
        val liveData = MutableLiveData<RalbeZoResult<*, *>>(RalbeZoResult.RalbeZoPending())
        val known = dataSetList.value
        if (!reload && known != null) {
            liveData.value = RalbeZoResult.RalbeZoSuccess(known)
            return liveData
        }
        viewModelScope.launch {
            val result = dataSetRepository.fetchDataSetList()
            if (result is RalbeZoResult.RalbeZoSuccess) {
                dataSetList.value = result.data
            }
            liveData.value = result
        }
        return liveData
    }
}
