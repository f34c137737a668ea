/*
 * Saves the given user info through the view model's remote repository, passing true as the second
 * argument.
 */
package wizard.legacydevice

import jp.belviren.abaralib.webapi.models.UserInfo

internal class SetUserInfoCoroutine (
    private val viewModel: LegacyDeviceViewModel,
    private val userInfo: UserInfo,
) {
    suspend fun run() {
        viewModel.remoteRepository.updateUserInfo(userInfo, true)
    }
}
