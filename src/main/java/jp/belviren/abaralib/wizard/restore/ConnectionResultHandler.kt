/*
 * Turns the outcome of a restore request into the next step on the RW130 screen. Pending results
 * are ignored and failures open an error dialog. A success is read as a ReplyAction, and its
 * status picks either navigation to RW200 or one of several dialogs. The handler reads the
 * fragment's view model for the target device's info and generic setting. Every dialog is shown
 * through the parent fragment manager under the tag "RW130Error", with an RW130Callback that
 * carries a code that differs per outcome.
 */
package jp.belviren.abaralib.wizard.restore

import androidx.navigation.fragment.findNavController
import app.dialog.ErrorDialog
import app.restore.RW130Callback
import app.restore.TitledDialog
import common.ErrorMessages
import jp.belviren.abaralib.R
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import ralbezo.RalbeZoResult
import ralbezo.RalbeZoResult.RalbeZoFailure
import ralbezo.RalbeZoResult.RalbeZoPending
import ralbezo.RalbeZoResult.RalbeZoSuccess

class ConnectionResultHandler(private val fragment: RW130Fragment) : ((RalbeZoResult<*, *>) -> Unit) {
    override fun invoke(result: RalbeZoResult<*, *>) {
        if (result is RalbeZoPending) {
            return
        }
        if (result is RalbeZoFailure) {
            val context = fragment.requireContext()
            // A failure must carry a non-null Bufpkt2.EBufpkt2Error. A null error throws
            // NullPointerException, and any other error type throws ClassCastException.
            val error = result.error!! as Bufpkt2.EBufpkt2Error
            val callback = RW130Callback(fragment, 6)
            val message = ErrorMessages.format(context, error)

            ErrorDialog(message, callback).show(fragment.parentFragmentManager, "RW130Error")
            return
        }
        // A result that is neither pending, failure nor success ends here with no effect.
        if (result !is RalbeZoSuccess) {
            return
        }
        // MARK: Success
        val success = result.data!! as ReplyAction
        val title = fragment.getString(R.string.rw130_title)
        // Target device info must be non-null. It decides both the L2 switch notice and, for an
        // invalid mode, the current-mode text.
        val deviceInfo = fragment.viewModel.targetApInfo()!!

        // Listed models, devices without automatic PHY switching and devices in an automatic mode get no L2 switch notice
        var phyMessage = ""
        // phyMessage stays empty unless this adds the notice, and the ActionSuccessful branch
        // relies on that emptiness.
        if (!(deviceInfo.productName in listOf(
            "WSR-2533DHPLB",
            "WSR-2533DHPLS",
            "WSR-1500AX2L-KH",
            "WSR-3000AX4P",
            "WSR-1500AX2B",
            "WSR-1500AX2L",
            "WSR-1500AX2S",
        ) || deviceInfo.flagPhySwAuto == APInfo.PhySwAuto.UNSUPPORTED
          || deviceInfo.deviceMode == APInfo.DeviceMode.AUTO_BRIDGE
          || deviceInfo.deviceMode == APInfo.DeviceMode.AUTO_ROUTER)) {
            // Example: productName "WSR-3000AX4P" is in the list, so the negated condition is
            // false and phyMessage stays empty. An unlisted model in plain ROUTER mode, with PHY
            // switching not marked UNSUPPORTED, gets the notice.
            phyMessage += fragment.requireContext().getString(R.string.rw130_l2switch_msg)
        }

        // The status is checked before the when, so the when's else branch only ever sees a
        // non-null status that is not listed below.
        if (success.replyActionStatus == null) {
            throw IllegalStateException("ReplyAction must not be null here")
        }

        when(success.replyActionStatus) {
            ReplyAction.ActionStatus.ActionSuccessful -> {
                // With no notice the wizard moves straight to RW200. Otherwise the notice is shown
                // first and the callback takes over from there.
                if (phyMessage == "") {
                    fragment.findNavController().navigate(R.id.action_optional_RW130_to_RW200, null) // success
                } else {
                    // L2switchWarning
                    val callback = RW130Callback(fragment, 1)
                    TitledDialog(title, phyMessage, callback).show(fragment.parentFragmentManager, "RW130Error")
                }
            }

            ReplyAction.ActionStatus.ActionSuccessfulInvalidMode -> {

                // This when is an expression over every DeviceMode, so adding a mode requires a
                // branch here. UNKNOWN yields an empty string.
                val modeUpdateMsg: String = when (fragment.viewModel.targetApInfo()!!.deviceMode) {
                    APInfo.DeviceMode.UNKNOWN -> ""
                    APInfo.DeviceMode.BRIDGE, APInfo.DeviceMode.AUTO_BRIDGE -> fragment.getString(R.string.rw130_accesspoint)
                    APInfo.DeviceMode.ROUTER, APInfo.DeviceMode.AUTO_ROUTER -> fragment.getString(R.string.rw130_client)
                    APInfo.DeviceMode.WIRELESS_BRIDGE -> fragment.getString(R.string.rw130_wireless_bridge)
                    APInfo.DeviceMode.ETHERNET_CONVERTER -> fragment.getString(R.string.rw130_bridge_client)
                }

                // The target run mode comes from the generic setting, which must be set and must
                // be a GenericSetting. Unknown maps to an empty string.
                val operationMsg = (fragment.viewModel.genericSetting.value!! as GenericSetting).common_container.Mode.let { mode ->
                    when (mode) {
                        CommonContainer.RunMode.WirelessBridge -> fragment.getString(R.string.rw130_wireless_bridge)
                        CommonContainer.RunMode.Router -> fragment.getString(R.string.rw130_client)
                        CommonContainer.RunMode.AccessPoint -> fragment.getString(R.string.rw130_accesspoint)
                        CommonContainer.RunMode.Unknown -> ""
                    }
                }

                val formatted = fragment.requireContext().getString(R.string.rw130_change_mode_msg, modeUpdateMsg, operationMsg)
                // The L2 switch notice, when present, comes before the mode change text on its own
                // line.
                val errorString = "$phyMessage\n$formatted"

                val callback = RW130Callback(fragment, 2)
                TitledDialog(title, errorString, callback).show(fragment.parentFragmentManager, "RW130Error")
            }

            ReplyAction.ActionStatus.ActionErrGenerationUnmatch -> {
                val errorString = fragment.getString(R.string.rw130_relogin_msg)
                val callback = RW130Callback(fragment, 3)
                ErrorDialog(errorString, callback).show(fragment.parentFragmentManager, "RW130Error")
            }

            ReplyAction.ActionStatus.ActionErrSettingsUpdate -> {
                val errorString = fragment.getString(R.string.rw130_relogin_search_msg)
                val callback = RW130Callback(fragment, 4)
                ErrorDialog(errorString, callback).show(fragment.parentFragmentManager, "RW130Error")
            }

            else -> throw IllegalStateException("ReplyAction must not be handled")
        }
    }
}
