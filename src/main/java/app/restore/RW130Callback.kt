package app.restore

import androidx.navigation.fragment.findNavController
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.restore.RW130Fragment

/**
 * What closing one of RW130's dialogs does: 1 (a notice) and 2 (the mode change) go on to the end
 * page; 3 (reload) and 4 (search) go back to the conditions page to look for the router again;
 * 6 (a failure) goes back a page.
 */
class RW130Callback(private val fragment: RW130Fragment, private val code: Int) : () -> Unit {
    override fun invoke() {
        when (code) {
            1, 2 -> fragment.findNavController().navigate(R.id.action_optional_RW130_to_RW200)
            3, 4 -> fragment.findNavController().popBackStack(R.id.RW060, false)
            else -> fragment.prevScreen()
        }
    }
}
