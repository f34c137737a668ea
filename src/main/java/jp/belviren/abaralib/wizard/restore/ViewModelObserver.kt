package jp.belviren.abaralib.wizard.restore

import androidx.navigation.fragment.findNavController
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.restore.RW010Fragment.Companion.showErrorDialog
import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

/**
 * RW010's terms check after a valid session: agreed goes on to RW020, not agreed opens the
 * sign-in (which shows the terms), a failure shows its error.
 */
class ViewModelObserver<T>(private val fragment: RW010Fragment) : (RalbeZoResult<*, *>) -> Unit {
    override fun invoke(result: RalbeZoResult<*, *>) {
        when (result) {
            is RalbeZoResult.RalbeZoPending -> {}
            is RalbeZoResult.RalbeZoFailure -> fragment.showErrorDialog(result.error as RalbeZoError, false)
            is RalbeZoResult.RalbeZoSuccess -> {
                if (result.data == true) {
                    fragment.progressDialog.dismiss()
                    fragment.findNavController().navigate(R.id.action_RW010_to_RW020)
                } else {
                    fragment.showErrorDialog(RalbeZoErrorCode.Unauthorized, true)
                }
            }
        }
    }
}
