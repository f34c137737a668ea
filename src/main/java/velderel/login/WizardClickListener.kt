/*
 * Dialog button handler for MI010Fragment that ends login with LoginResult.Fail in every mode.
 * Modes 0 and 1 go through the fragment's finishWithResult, and any other mode calls the host
 * activity's finishWithResult directly. The dialog and which arguments are ignored.
 */
package velderel.login

import android.content.DialogInterface

import jp.belviren.abaralib.wizard.velderel.MI010Fragment
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity

class WizardClickListener : DialogInterface.OnClickListener {
    private val fragment: MI010Fragment
    private val mode: Int

    constructor(fragment: MI010Fragment, mode: Int) : super() {
        this.fragment = fragment
        this.mode = mode
    }

    /**
     * The mode is fixed at construction, so a given instance always takes the same path.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> fragment.finishWithResult(VeldeRelLoginActivity.LoginResult.Fail, null, null)
            1 -> fragment.finishWithResult(VeldeRelLoginActivity.LoginResult.Fail, null, null)
            else -> {
                // The cast requires VeldeRelLoginActivity as host; any other activity throws
                // ClassCastException.
                val activity = fragment.requireActivity() as VeldeRelLoginActivity
                activity.finishWithResult(VeldeRelLoginActivity.LoginResult.Fail, null, null)
            }
        }
    }
}
