/*
 * Starts a connection search from the activity-scoped RestoreViewModel when the view exists, then
 * routes the wizard from what it emits. A success with exactly one found unit stores that unit's
 * LAN MAC address in the view model and moves to RW063; any other success moves to RW062. A
 * failure shows a dialog only for Restore007 or Restore008, shows nothing for other restore
 * errors, and throws for any non-RestoreError. Pending results are ignored.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.dialog.ErrorDialog
import jp.belviren.abaralib.R
import jp.belviren.ralbezo.JNIInterface.APInfo
import ralbezo.RalbeZoResult
import ralbezo.RestoreError
import app.restore.ConnectErrorAction
import app.restore.RestoreViewModel
import m3.WizardFragment

class RW061Fragment : WizardFragment() {

    /**
     * Scoped to the activity, so the MAC address stored here is still there on the screens this
     * one navigates to.
     */
    val viewModel: RestoreViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.abaralib_wizard_restore_rw061, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.connect(true).observe(viewLifecycleOwner) { result -> when(result){
            is RalbeZoResult.RalbeZoSuccess -> {
                // ーーーーーーーーーーーーーーーーーーーーーーー
                // 成功
                // ーーーーーーーーーーーーーーーーーーーーーーー
                // NOTE: メインロジック成功時は戻り値によって次画面に進む

                val backupNAS = result.data as List<*>?
                val actionId = if(backupNAS != null && backupNAS.size == 1){
                    // Example: a list holding one APInfo stores its MAC here and picks RW063; a
                    // null, empty or two-item list skips this and picks RW062.
                    viewModel.selectedMacAddress.value = (backupNAS[0] as APInfo).getLAN_macAddresstoString()
                    R.id.rw061_to_RW063
                }else{
                    R.id.rw061_to_RW062
                }

                // No arguments are passed; the chosen unit travels through the shared view model
                // instead.
                findNavController().navigate(actionId, null)
            }
            is RalbeZoResult.RalbeZoFailure -> {
                // ーーーーーーーーーーーーーーーーーーーーーーー
                // 失敗
                // ーーーーーーーーーーーーーーーーーーーーーーー
                // NOTE: 失敗時はエラーに応じてダイアログを分ける

                val errorDialog: DialogFragment? = when(val error = result.error!!){
                    is RestoreError -> when(error){
                        RestoreError.Restore021 -> null
                        // The backup's errors (RW099) don't come from the search.
                        RestoreError.ImportFailed, RestoreError.None -> null
                        RestoreError.Restore007 -> ErrorDialog(
                            error.getMessage(requireContext()),
                            ConnectErrorAction(this@RW061Fragment, 0),
                        )
                        RestoreError.Restore008 -> ErrorDialog(
                            error.getMessage(requireContext()),
                            ConnectErrorAction(this@RW061Fragment, 1),
                        )
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
                // A null dialog, as for Restore021, shows nothing.
                errorDialog?.show(parentFragmentManager, "RW061Error")
            }
            is RalbeZoResult.RalbeZoPending -> Unit
        } }
    }

}
