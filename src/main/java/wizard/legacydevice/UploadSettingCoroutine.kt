/*
 * Uploads a full data set on the IO dispatcher through the view model's data set repository. On
 * success it replaces the repository's cached data set list, then posts the result to resultLive.
 */
package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import ralbezo.RalbeZoResult
import jp.belviren.abaralib.webapi.models.LightDataSet
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.FullDataSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadSettingCoroutine (
    private val dataSet: FullDataSet,
    private val viewModel: LegacyDeviceViewModel,
    private val resultLive: MutableLiveData<RalbeZoResult<*, *>>,
) {
    suspend fun run() {
            val repo = viewModel.dataSetRepository

            val uploadResult =
                withContext(Dispatchers.IO){
                    // The copy clears updatedAt only for the upload; the caller's dataSet is left
                    // unchanged.
                    repo.uploadDataSet(
                        dataSet.copy(updatedAt = null),
                    )
                }
            if (uploadResult is RalbeZoResult.RalbeZoSuccess) {
                // Update the cached data set list
                val newList = DataSetList(listOf(dataSet.let { LightDataSet(uploadResult.data, it.date, it.category, it.product, it.firmware, it.macAddress, it.name) }))
                repo.cache.dataSetList = newList
            }

            // Success and failure are both posted after the cache update, so an observer handling
            // success already sees the new list.
            resultLive.value = uploadResult
    }
}
