package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import results.NapServResult
import results.WebApiError
import common.DataSetMapper
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.FullDataSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.FullDataSetPut

internal class UploadSettingCoroutine (
    private val dataSet: FullDataSet,
    private val viewModel: LegacyDeviceViewModel,
    private val resultLive: MutableLiveData<NapServResult<Boolean, WebApiError>>,
) {
    suspend fun run() {
            val repo = viewModel.dataSetRepository

            val uploadResult =
                withContext(Dispatchers.IO){
                    FullDataSetPut(
                        repo,
                        dataSet.copy(updatedAt = null),
                        dataSet.id,
                    )
                }
            if (uploadResult is NapServResult.RalbeZoSuccess) {
                // Update the cached data set list
                val newList = DataSetList(listOf(DataSetMapper.toDataSet(dataSet)))
                // On success, the cache holds a one-element list with only this data set.
                repo.cache.dataSetList = newList
            }

            // Failures are posted too, without touching the cache.
            resultLive.value = uploadResult
    }
}
