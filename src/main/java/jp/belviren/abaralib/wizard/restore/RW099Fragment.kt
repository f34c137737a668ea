/*
 * Shows the restore screen that loads backup info and turns restore-side errors into matching
 * error dialogs. When the view is created, both buttons get a HomeScreen listener, and
 * loadBackupInfo runs with the firewall check off, its results fed to ResetRetryCount through
 * ObserverWrapper. The static showError takes this fragment and an error, for example from
 * RetryResultHandler after it dismisses loadingDialog. It picks a dialog from the error's type and
 * value and shows it on the parent fragment manager. The dialog text and exit action depend on
 * whether the primary button is hidden, which marks the finish variant.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import base.BaseWizardFragment as BaseFragment
import databinding.TwoButtonsLayoutBinding as RW099Binding
import databinding.TwoButtonsLayoutBinding
import app.restore.ResetRetryCount
import app.dialog.ErrorDialog as ErrorDialogFragment
import app.dialog.ProgressDialogFragment as LoadingDialog
import jp.belviren.abaralib.R
import ralbezo.AuthError
import ralbezo.ConnectionError
import ralbezo.FirmwareError
import ralbezo.RalbeZoErrorBase
import ralbezo.RestoreError
import ralbezo.SetupError
import app.restore.ActionWrapper
import app.restore.ErrorDialogAction
import app.restore.HomeScreen
import app.restore.ObserverWrapper
import app.restore.RW099ExitAction
import app.restore.RestoreViewModel

class RW099Fragment : BaseFragment() {

    /**
     * Activity-scoped, so it is the same RestoreViewModel that RetryResultHandler reaches through
     * this fragment.
     */
    val viewModel: RestoreViewModel by activityViewModels()

    /**
     * Created with the fragment and dismissed by RetryResultHandler when a retried step fails.
     */
    val loadingDialog = LoadingDialog()

    companion object {

        /**
         * エラーの種類に応じてダイアログを表示する
         *
         * @param fragment このクラスのフラグメント参照
         * @param error エラーの種類
         */
        @JvmStatic
        fun showError(fragment: RW099Fragment, error: RalbeZoErrorBase){
            // Reads the live view, so this may only be called while the view exists; a GONE
            // primary button is taken as the finish screen.
            val fromFinishScreen: Boolean = TwoButtonsLayoutBinding.bind(fragment.requireView()).primaryButton.visibility == View.GONE
            // Each None value yields no dialog; unlisted values of SetupError, FirmwareError or
            // RestoreError, and any other error type, throw instead.
            val errorDialog: DialogFragment? = when{
                error is ConnectionError -> when(error){
                    ConnectionError.None -> null
                    ConnectionError.WirelessError -> ErrorDialogFragment(
                            message = error.getMessage(fragment.requireContext()),
                            ErrorDialogAction(fragment, 0),
                    )
                }
                error is AuthError -> when(error){
                    AuthError.Auth035 -> null
                    // Auth125 and Auth129 share one dialog action, and Auth132, Auth083 and OTHER
                    // share another; Auth035 shows nothing.
                    AuthError.Auth125, AuthError.Auth129 -> ErrorDialogFragment(
                            message = error.getMessage(fragment.requireContext()),
                            ErrorDialogAction(fragment, 1),
                    )
                    AuthError.Auth132, AuthError.Auth083, AuthError.OTHER -> ErrorDialogFragment(
                            message = error.getMessage(fragment.requireContext()),
                            ErrorDialogAction(fragment, 2),
                    )
                }
                error is SetupError -> when (error) {
                    SetupError.None -> null
                    SetupError.ClientNum -> {
                        // Example: on the finish screen this gives com_err_title with
                        // RW099ExitAction(fragment, 2), so the dialog reads that title, a line
                        // break and (ClientNum).
                        val (message, action) = if (fromFinishScreen) {
                            fragment.getString(R.string.com_err_title) to RW099ExitAction(fragment, 2)
                        } else {
                            fragment.getString(R.string.com_err_title_hd) to RW099ExitAction(fragment, 3)
                        }
                        ErrorDialogFragment(
                                message = "${message}\n(${error.name})",
                                ActionWrapper(action, 0)
                        )
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
                error is FirmwareError -> when(error){
                    FirmwareError.None -> null
                    // Same pattern as ClientNum, with its own pair of exit actions and wrapper
                    // index.
                    FirmwareError.UpdateFAILED -> {
                        val (message, action) = if (fromFinishScreen) {
                            fragment.getString(R.string.com_err_title) to RW099ExitAction(fragment, 4)
                        } else {
                            fragment.getString(R.string.com_err_title_hd) to RW099ExitAction(fragment, 5)
                        }
                        ErrorDialogFragment(
                                message = "${message}\n(${error.name})",
                                ActionWrapper(action, 1)
                        )
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
                error is RestoreError -> when(error) {
                    RestoreError.None -> null
                    // Only ImportFailed gets a dialog; other restore codes such as Restore007
                    // reach the throwing branch.
                    RestoreError.ImportFailed -> {
                        val (message, action) = if (fromFinishScreen) {
                            fragment.getString(R.string.com_err_title) to RW099ExitAction(fragment, 0)
                        } else {
                            fragment.getString(R.string.com_err_title_hd) to RW099ExitAction(fragment, 1)
                        }
                        ErrorDialogFragment(
                                message = "${message}\n(${error.name})",
                                ActionWrapper(action, 2)
                        )
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
                else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
            }
            // Shown under the tag RW099Error; a null result shows nothing.
            errorDialog?.show(fragment.parentFragmentManager, "RW099Error")
        }
    }

    /**
     * Cleared in onDestroyView so the fragment does not keep the old view hierarchy after the view
     * is gone.
     */
    var binding: RW099Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.abaralib_wizard_restore_rw099, container, false)
        binding = RW099Binding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons get a HomeScreen listener, differing only in the number passed.
        TwoButtonsLayoutBinding.bind(view).run {
            secondaryButton.setOnClickListener(HomeScreen(this@RW099Fragment, 0))
            primaryButton.setOnClickListener(HomeScreen(this@RW099Fragment, 1))
        }

        viewModel.loadBackupInfo(fireWallCheck = false)
            .observe(viewLifecycleOwner, ObserverWrapper(ResetRetryCount(this, 17)))
    }

    /**
     * Turns both buttons on or off together; requireView throws if this is called without a view.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        TwoButtonsLayoutBinding.bind(requireView()).run {
            secondaryButton.isEnabled = enabled
            primaryButton.isEnabled = enabled
        }
    }

}
