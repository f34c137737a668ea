package app.restore

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A notice with a title and one OK button; closing it runs [onClose]. The title and message are
 * kept in the arguments, so a dialog that the system makes again shows them; [onClose] is not.
 */
open class TitledDialog(
    title: String = "",
    message: String = "",
    private val onClose: () -> Unit = {}
) : DialogFragment() {

    init {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton(android.R.string.ok) { _, _ -> onClose() }
            .create()
    }
}
