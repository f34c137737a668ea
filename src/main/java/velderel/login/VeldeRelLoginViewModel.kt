/*
 * Holds login screen state as LiveData and wraps the repository's user info fetch. fetchUserInfo
 * stores the data in userInfo only on success, so a failure keeps the previous value while the
 * caller still receives the full result.
 */
package velderel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import auth.OAuthConfig

import jp.belviren.abaralib.webapi.models.UserInfo

import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult

import repository.UserInfoRepository

internal class VeldeRelLoginViewModel(
    val appAuthParams: OAuthConfig,
    val userInfoRepository: UserInfoRepository
) : ViewModel() {
    val loading = MutableLiveData(false)
    val userInfo = MutableLiveData<UserInfo>()
    val completed = MutableLiveData(false)

    suspend fun fetchUserInfo(): RalbeZoResult<UserInfo, RalbeZoError> {
        val result = userInfoRepository.fetchUserInfo()
        if (result is RalbeZoResult.RalbeZoSuccess) {
            userInfo.value = result.data
        }
        return result
    }
}
