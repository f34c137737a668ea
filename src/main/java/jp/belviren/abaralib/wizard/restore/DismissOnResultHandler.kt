package jp.belviren.abaralib.wizard.restore

import jp.belviren.abaralib.R
import napresult.RalbeZoError
import napresult.RalbeZoResult
import napresult.RalbeZoResult.RalbeZoFailure
import napresult.RalbeZoResult.RalbeZoPending
import napresult.RalbeZoResult.RalbeZoSuccess
import navutil.NavigationUtils

class DismissOnResultHandler(private val fragment: RW099Fragment) : ((RalbeZoResult) -> Unit) {
    override fun invoke(result: RalbeZoResult) {
        // Pending leaves the loading dialog open. Failure and success both dismiss it first, then
        // show the error or move on to RW200.
        when(result) {
            is RalbeZoFailure -> {
                fragment.loadingDialog.dismiss()
                RW099Fragment.showError(fragment, result.failure!! as RalbeZoError)
            }
            is RalbeZoPending -> {}
            is RalbeZoSuccess -> {
                fragment.loadingDialog.dismiss()
                NavigationUtils.findNavController(fragment).navigate(R.id.action_optional_RW099_to_RW200, null)
            }
        }
    }
}
