package app.restore

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * The restore wizard's first step (RW010's button): checks the web API session and posts the
 * result (an Unauthorized failure asks for a sign-in).
 */
class RestoreCoroutine(
    private val liveData: MutableLiveData<Any?>,
    private val viewModel: RestoreViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.postValue(viewModel.checkSignIn())
    }
}
