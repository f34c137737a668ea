/*
 * Fetches a settings file's bytes by file name and password through fetchSettingData, using the
 * view model's session store, and posts the result to resultLive.
 */
package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import app.repository.fetchSettingData
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadSettingCoroutine (
    private val resultLive: MutableLiveData<RalbeZoResult<ByteArray, RalbeZoError>>,
    private val fileName: String,
    private val password: String,
    private val viewModel: LegacyDeviceViewModel,
) {
    suspend fun run() {
        // withContext runs the fetch on IO and then resumes on the caller's dispatcher before the
        // value is assigned, so run must be launched from the main thread.
        resultLive.value = withContext(Dispatchers.IO) {
            fetchSettingData(viewModel.sessionStore, fileName, password)
        }
    }
}
