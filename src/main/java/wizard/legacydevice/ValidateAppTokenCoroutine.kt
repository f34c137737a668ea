package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import app.repository.AppTokenValidation
import results.NapServResult
import results.WebApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateAppTokenCoroutine (
    private val resultLive:  MutableLiveData<NapServResult<Boolean, WebApiError>>,
    private val viewModel: LegacyDeviceViewModel
) {
    suspend fun run() {
            val localRepo = viewModel.localRepository
            val accessToken = localRepo.getAccessToken()
            // With no stored access token, no validation call is made and an unauthorized failure
            // is posted instead.
            accessToken?.let {
                val validation = withContext(Dispatchers.IO) {
                    AppTokenValidation(
                        localRepo,
                        accessToken
                    )
                }

                resultLive.value = validation
                // Loading is cleared in both branches but never set here, so the caller sets it
                // before running this.
                viewModel.isLoading.value = false
            } ?: let  {
                resultLive.value =
                    NapServResult.RalbeZoFailure(
                        WebApiError.ERROR_WEBAPI_UNAUTHORIZED,
                        false)
                viewModel.isLoading.value = false
            }
    }
}
