package velderel.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import auth.OAuthConfig

import repository.UserInfoRepository

@Suppress("UNCHECKED_CAST")
internal class ViewModelFactory(
    private val appAuthParams: OAuthConfig,
    private val repository: UserInfoRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Always builds VeldeRelLoginViewModel whatever class is requested; other types fail the cast
     * where used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VeldeRelLoginViewModel(appAuthParams, repository) as T
}
