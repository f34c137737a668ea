package storage

import webapi.ApiRequestHelper

/**
 * The web API app token of this run: kept where every web API request reads it (the
 * "Authorization" default header of ApiRequestHelper).
 */
class LocalRepository {
    fun saveAppToken(token: String) {
        ApiRequestHelper.defaultHeaders["Authorization"] = token
    }

    /** The saved token, or null before a sign-in. */
    fun getAccessToken(): String? = ApiRequestHelper.defaultHeaders["Authorization"]
}
