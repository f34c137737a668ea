package app.restore

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * What closing one of RW010's error dialogs does: 0 stays on the page, 1 ends the wizard.
 */
class ErrorDialogCallback(private val fragment: Fragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        if (action == 1) {
            fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
            fragment.requireActivity().finish()
        }
    }
}
