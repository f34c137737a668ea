/*
 * Reacts to an RW099 request result. On failure or success it first dismisses the loading dialog,
 * then shows the error or navigates to RW200; on pending it leaves the dialog up. The argument is
 * cast to RalbeZoResult, so any other value throws ClassCastException.
 */
package jp.belviren.abaralib.wizard.restore

import jp.belviren.abaralib.R
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import ralbezo.RalbeZoResult.RalbeZoFailure
import ralbezo.RalbeZoResult.RalbeZoPending
import ralbezo.RalbeZoResult.RalbeZoSuccess
import navutil.NavigationUtils

class DismissOnResultHandler(private val fragment: RW099Fragment) : ((Any?) -> Unit) {
    override fun invoke(result: Any?) {
        when(result as RalbeZoResult<*, *>) {
            is RalbeZoFailure -> {
                fragment.loadingDialog.dismiss()
                RW099Fragment.showError(fragment, result.error!! as RalbeZoError)
            }
            is RalbeZoPending -> {}
            is RalbeZoSuccess -> {
                fragment.loadingDialog.dismiss()
                NavigationUtils.findNavController(fragment).navigate(R.id.action_optional_RW099_to_RW200, null)
            }
        }
    }
}
