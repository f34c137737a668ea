package repository

import jp.belviren.abaralib.webapi.models.UserInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

import webapi.ApiRequestHelper

/**
 * The signed-in user's info on the web API (GET/PUT /api/user-info, with the app token from
 * ApiRequestHelper's default headers). Keeps the last info read or written.
 */
class UserInfoRepository {
    var userInfo: UserInfo? = null
        private set

    suspend fun fetchUserInfo(): RalbeZoResult<UserInfo, RalbeZoError> = withContext(Dispatchers.IO) {
        val response = ApiRequestHelper.request("GET", "/api/user-info")
        val error = RalbeZoErrorCode.fromStatus(response.status)
        if (error != null) {
            RalbeZoResult.RalbeZoFailure(error)
        } else {
            val info = ApiRequestHelper.moshi.adapter(UserInfo::class.java).fromJson(response.body)
            userInfo = info
            RalbeZoResult.RalbeZoSuccess(info)
        }
    }

    /** Sends the info to the web API, or with [cacheOnly] only keeps it here. */
    suspend fun updateUserInfo(info: UserInfo, cacheOnly: Boolean): RalbeZoResult<Boolean, RalbeZoError> {
        if (cacheOnly) {
            userInfo = info
            return RalbeZoResult.RalbeZoSuccess(true)
        }
        return withContext(Dispatchers.IO) {
            val json = ApiRequestHelper.moshi.adapter(UserInfo::class.java).toJson(info)
            val error = RalbeZoErrorCode.fromStatus(ApiRequestHelper.request("PUT", "/api/user-info", json).status)
            if (error != null) {
                RalbeZoResult.RalbeZoFailure(error)
            } else {
                userInfo = info
                RalbeZoResult.RalbeZoSuccess(true)
            }
        }
    }
}
