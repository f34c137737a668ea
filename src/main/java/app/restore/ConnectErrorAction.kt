package app.restore

import android.app.Activity
import androidx.navigation.fragment.findNavController
import jp.belviren.abaralib.wizard.restore.RW061Fragment

/**
 * What closing one of RW061's error dialogs does: 0 goes back to the conditions page to try again,
 * 1 ends the wizard.
 */
class ConnectErrorAction(private val fragment: RW061Fragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        if (action == 0) {
            fragment.findNavController().navigateUp()
        } else {
            fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
            fragment.requireActivity().finish()
        }
    }
}
