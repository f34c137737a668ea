package repository

import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.FullDataSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

import webapi.ApiRequestHelper

/**
 * The signed-in user's backups on the web API: the list (GET /api/data-sets), one backup
 * (GET /api/data-sets/<id>) and a new one (POST /api/data-sets, answered with its id).
 */
class DataSetRepository {
    suspend fun fetchDataSetList(): RalbeZoResult<DataSetList, RalbeZoError> =
        get("/api/data-sets", DataSetList::class.java)

    suspend fun fetchDataSet(id: String): RalbeZoResult<FullDataSet, RalbeZoError> =
        get("/api/data-sets/$id", FullDataSet::class.java)

    suspend fun uploadDataSet(dataSet: FullDataSet): RalbeZoResult<String, RalbeZoError> = withContext(Dispatchers.IO) {
        val json = ApiRequestHelper.moshi.adapter(FullDataSet::class.java).toJson(dataSet)
        val response = ApiRequestHelper.request("POST", "/api/data-sets", json)
        val error = RalbeZoErrorCode.fromStatus(response.status)
        if (error != null) {
            RalbeZoResult.RalbeZoFailure(error)
        } else {
            val id = ApiRequestHelper.moshi.adapter(Map::class.java).fromJson(response.body)?.get("id") as String?
            RalbeZoResult.RalbeZoSuccess(id)
        }
    }

    private suspend fun <T> get(path: String, type: Class<T>): RalbeZoResult<T, RalbeZoError> = withContext(Dispatchers.IO) {
        val response = ApiRequestHelper.request("GET", path)
        val error = RalbeZoErrorCode.fromStatus(response.status)
        if (error != null) {
            RalbeZoResult.RalbeZoFailure(error)
        } else {
            RalbeZoResult.RalbeZoSuccess(ApiRequestHelper.moshi.adapter(type).fromJson(response.body))
        }
    }

    /** The data set list last known here; an upload leaves the uploaded one. */
    class Cache {
        var dataSetList: DataSetList? = null
    }

    val cache = Cache()
}
