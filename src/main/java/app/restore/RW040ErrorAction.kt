package app.restore

import android.app.Activity
import jp.belviren.abaralib.wizard.restore.RW040Fragment
import jp.belviren.abaralib.wizard.restore.RW040Init

/**
 * What closing one of RW040's dialogs does: 0 lists the backups again, 1 ends the wizard after an
 * error, 2 ends it when there is no backup to restore.
 */
class RW040ErrorAction(private val fragment: RW040Fragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        if (action == 0) {
            fragment.viewModel.startRestore(true)
                .observe(fragment.viewLifecycleOwner, RW040Init.ViewModelObserver(RW040ResultHandler(fragment)))
        } else {
            fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
            fragment.requireActivity().finish()
        }
    }
}
