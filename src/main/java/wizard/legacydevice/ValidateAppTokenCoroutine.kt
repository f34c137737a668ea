package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateAppTokenCoroutine (
    private val resultLive:  MutableLiveData<RalbeZoResult<Any, RalbeZoError>>,
    private val viewModel: LegacyDeviceViewModel
) {
    suspend fun run() {
            val localRepo = viewModel.localRepository
            val accessToken = localRepo.getAccessToken()
            // With no stored access token, no validation call is made and an unauthorized failure
            // is posted instead.
            accessToken?.let {
                // The stored token is the one the web API requests carry; reading the user's info
                // with it tells whether the web API still accepts it.
                val validation = withContext(Dispatchers.IO) {
                    viewModel.remoteRepository.fetchUserInfo()
                }

                resultLive.value = validation
                // Loading is cleared in both branches but never set here, so the caller sets it
                // before running this.
                viewModel.isLoading.value = false
            } ?: let  {
                resultLive.value =
                    RalbeZoResult.RalbeZoFailure(
                        RalbeZoErrorCode.Unauthorized)
                viewModel.isLoading.value = false
            }
    }
}
