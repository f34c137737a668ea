/*
 * Handles the result of the data-set list request for RW040. A failure must carry a
 * RalbeZoErrorCode, and its ordinal decides whether an ErrorDialog is shown and which
 * RW040ErrorAction value it gets. A success with an empty list shows a third dialog, while a
 * non-empty list stores the newest data set's id in the view model and navigates to RW100. Any
 * other result is ignored.
 */
package app.restore

import androidx.navigation.fragment.findNavController
import jp.belviren.airstationconnect.R
import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.wizard.restore.RW040Fragment
import settings.parse.CommonUtils
import app.dialog.ErrorDialog

class RW040ResultHandler(
    private val fragment: RW040Fragment
) : (RalbeZoResult<*, *>) -> Unit {
    override fun invoke(resource: RalbeZoResult<*, *>) {
        when (resource) {
            is RalbeZoResult.RalbeZoFailure -> {
                with(fragment) {
                    // A failure that carries no error throws on this non-null assertion.
                    val error: RalbeZoError = resource.error!! as RalbeZoError

                    // Only RalbeZoErrorCode values are handled. Any other error type is treated as
                    // a programming error and throws.
                    if (error !is RalbeZoErrorCode) {
                        throw IllegalStateException("\u60f3\u5b9a\u3055\u308c\u3066\u3044\u306a\u3044\u30a8\u30e9\u30fc\u30b3\u30fc\u30c9\u3001\u5b9f\u88c5\u30df\u30b9\u304b\u8a2d\u8a08\u30df\u30b9")
                    }

                    val reloadShowDialog = {
                        ErrorDialog(
                            error.getMessage(requireContext()),
                            RW040ErrorAction(fragment, 0)
                        ).show(parentFragmentManager, "RW040Error")
                    }

                    val quitShowDialog = {
                        ErrorDialog(error.getMessage(requireContext()), RW040ErrorAction(fragment, 1))
                            .show(parentFragmentManager, "RW040Error")
                    }

                    // Ordinal 0 shows nothing, ordinal 2 shows the dialog built with action 0, and
                    // any other ordinal shows the one built with action 1; for example, ordinal 5
                    // gets action 1.
                    when (error.ordinal) {
                        0 -> {
                            // ダイアログを表示しない
                        }
                        2 -> {
                            reloadShowDialog()
                        }
                        else -> {
                            quitShowDialog()
                        }
                    }

                }
            }
            is RalbeZoResult.RalbeZoSuccess -> {
                with(fragment) {
                    // A success that carries no data throws.
                    val dataSetList = resource.data as DataSetList?
                        ?: throw IllegalArgumentException("Resource.Success doesn't have data")

                    if (dataSetList.list.isEmpty()) {
                        // バックアップ無し
                        val msg = getString(R.string.backup_data_is_not_fonund)
                        ErrorDialog(
                            msg,
                            RW040ErrorAction(fragment, 2)
                        ).show(parentFragmentManager, "RW040Error")
                    } else {

                        val selectedDataSetId = viewModel.selectedDataSetId

                        // 最新のデータを優先して選択
                        val latestDataSet = dataSetList.list.maxByOrNull {
                            CommonUtils.parseDate(it.date)!!.time
                        }
                        // latestDataSet cannot be null here, but its id may be.
                        selectedDataSetId.value = latestDataSet?.id
                        findNavController().navigate(R.id.action_RW040_to_RW100, null)
                    }
                }
            }
            else -> {
                // 何もしない
            }
        }
    }
}
