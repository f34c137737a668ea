/*
 * Handles RW099's buttons: 0 finishes the activity as cancelled, and any other value starts the
 * retry, whose result observer lives only as long as the fragment's view.
 */
package app.restore

import android.app.Activity
import android.view.View
import jp.belviren.abaralib.wizard.restore.RW099Fragment
import jp.belviren.abaralib.wizard.restore.RetryResultHandler

/**
 * RW099's buttons: 0 (cancel) ends the wizard; 1 (retry) reads the backup again and, once read,
 * restores it (RetryResultHandler).
 */
internal class HomeScreen(private val fragment: RW099Fragment, private val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (button == 0) {
            fragment.requireActivity().apply {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            return
        }
        // Both buttons stay off while the backup is read again, so a second tap cannot start
        // another read.
        fragment.setButtonsEnabled(false)
        fragment.loadingDialog.show(fragment.parentFragmentManager, "LoadingDialog")
        fragment.viewModel.loadBackupInfo(fireWallCheck = false)
            .observe(fragment.viewLifecycleOwner, ObserverWrapper(RetryResultHandler(fragment)))
    }
}
