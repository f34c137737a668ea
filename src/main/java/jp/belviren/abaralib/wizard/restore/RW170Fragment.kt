/*
 * proceed shows a progress dialog and observes the view model's sign-in through
 * ErrorResultHandler. fetchLoginState then observes fetchContent and, on success, stores the Wlan
 * in the shared RestoreViewModel and navigates to RW180. On failure it shows the error in a
 * dialog, and both outcomes close the progress dialog first.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment as LoadingDialog
import app.restore.RestoreViewModel
import app.usermgt.ui.DispatchingClickListener
import base.BaseWizardFragment
import common.ErrorMessages
import databinding.SingleButtonLayoutBinding
import jp.belviren.abaralib.R
import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error
import jp.belviren.ralbezo.JNIInterface.Wlan
import ralbezo.RalbeZoResult

/**
 * RW170: its button (DispatchingClickListener 18) signs in to the target router; ErrorResultHandler
 * takes the result, then the router's wireless content is read and RW180 follows.
 */
class RW170Fragment : BaseWizardFragment() {

    /**
     * Activity-scoped, so restoreContent is shared with the restore wizard's other pages.
     */
    val viewModel: RestoreViewModel by activityViewModels()

    val progressDialog = LoadingDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw170, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SingleButtonLayoutBinding.bind(view).button.setOnClickListener(DispatchingClickListener(this, 18))
    }

    fun proceed() {
        // Shown before the sign-in starts. In this class, only the success and failure branches of
        // fetchLoginState dismiss it.
        progressDialog.show(parentFragmentManager, "ProgressDialog")
        viewModel.signIn().observe(viewLifecycleOwner, Observer(ErrorResultHandler(this)))
    }

    fun setRestoreContent(content: Wlan) {
        viewModel.restoreContent.value = content
    }

    companion object {
        /** After the sign-in: reads the target's content; with it, RW180 follows. */
        @JvmStatic
        fun fetchLoginState(fragment: RW170Fragment) {
            fragment.viewModel.fetchContent().observe(fragment.viewLifecycleOwner) {
                // Pending values match neither branch, so the dialog stays up until a final result
                // arrives.
                if (it is RalbeZoResult.RalbeZoSuccess) {
                    fragment.progressDialog.dismiss()
                    // The content is stored before navigating, so the next page finds it already
                    // in the shared view model.
                    fragment.setRestoreContent(it.data as Wlan)
                    fragment.findNavController().navigate(R.id.action_RW170_to_RW180, null)
                } else if (it is RalbeZoResult.RalbeZoFailure) {
                    fragment.progressDialog.dismiss()
                    // The failure's error must be an EBufpkt2Error, or this cast throws.
                    showError(fragment, it.error as EBufpkt2Error)
                }
            }
        }

        @JvmStatic
        fun showError(fragment: RW170Fragment, error: EBufpkt2Error) {
            // ErrorMessages.format turns the error into the dialog's text.
            ErrorDialog(ErrorMessages.format(fragment.requireContext(), error)).show(fragment.parentFragmentManager, "RW170Error")
        }
    }
}
