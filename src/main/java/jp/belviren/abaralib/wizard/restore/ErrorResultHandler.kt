/*
 * Handles an RW170 request result. Success goes on to fetch the login state while the progress
 * dialog is still shown. Failure dismisses that dialog and shows the error, which must be a
 * Bufpkt2.EBufpkt2Error. Pending is ignored.
 */
package jp.belviren.abaralib.wizard.restore

import jp.belviren.ralbezo.Bufpkt2
import ralbezo.RalbeZoResult
import ralbezo.RalbeZoResult.RalbeZoFailure
import ralbezo.RalbeZoResult.RalbeZoPending
import ralbezo.RalbeZoResult.RalbeZoSuccess

class ErrorResultHandler(private val fragment: RW170Fragment) : ((RalbeZoResult<*, *>) -> Unit) {
    override fun invoke(result: RalbeZoResult<*, *>) {
        if (result is RalbeZoPending) {
            return
        }

        if (result is RalbeZoSuccess) {
            RW170Fragment.fetchLoginState(fragment)
        } else if (result is RalbeZoFailure) {
            fragment.progressDialog.dismiss()
            RW170Fragment.showError(fragment, result.error!! as Bufpkt2.EBufpkt2Error)
        }
    }
}
