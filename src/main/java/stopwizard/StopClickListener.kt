/*
 * Handles SW020's submit button. On a worker thread it gets a group key from the router using the
 * typed user name and password, then sends the reserved action request with that key. It then
 * posts the outcome to the main thread. The view model's busy flag is set before the thread starts
 * and is cleared in the posted block on every path. That block takes the first failure, from the
 * calls or from the router's reply status, and either shows it as a toast or goes to SW030.
 */
package stopwizard

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.stop.SW020Fragment
import jp.belviren.bufpkt2.Bufpkt2
import jp.belviren.bufpkt2.JNIInterface.GroupKey
import jp.belviren.bufpkt2.JNIInterface.ReplyAction
import jp.belviren.bufpkt2.PacketApi
import navutil.NavigationUtils
import util.AddressUtils
import util.DeviceIdUtil
import util.ImageUtils
import java.nio.ByteBuffer

/**
 * SW020's submit button ([mode] 1; mode 0 leaves the wizard). Signs in to the router the wizard
 * stops with the user name and password typed, sends the stop request on that session and, when
 * the router takes it, goes on to SW030. A refusal is shown and the form stays.
 */
class StopClickListener(private val fragment: SW020Fragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode != 1) {
            fragment.requireActivity().finish()
            return
        }
        // The view model is activity-scoped, so this is the same instance the wizard's other pages
        // read.
        val viewModel: StopWizardViewModel by fragment.activityViewModels()
        if (!SW020Fragment.canSubmit(fragment, viewModel)) {
            return
        }
        // Without launch params there is no target router, so the click does nothing and busy is
        // left unchanged.
        val params = viewModel.params ?: return
        val context = fragment.requireContext().applicationContext
        // The !! relies on the LiveData starting as "" and on canSubmit having passed. A null
        // value would throw here, before busy is set.
        val username = viewModel.username.value!!
        val password = viewModel.password.value!!
        viewModel.busy.value = true
        Thread {
            var result: Bufpkt2.ResultCode
            var status: ReplyAction.ActionStatus? = null
            try {
                // The first four bytes from ipToBytes are read big-endian, which is ByteBuffer's
                // default order. For the bytes 192, 168, 11, 1 this gives 0xC0A80B01.
                val address = ByteBuffer.wrap(AddressUtils.ipToBytes(params.ipAddress)).int
                val mac = ImageUtils.hexToBytes(params.targetMac)
                val deviceId = DeviceIdUtil.getDeviceId(context)
                val bufpkt2 = Bufpkt2()
                val key = GroupKey()
                result = Bufpkt2.ResultCode.fromCode(
                    bufpkt2.getGroupKey(address, params.tcpPort, deviceId, mac, username, password, key))
                // The action request is sent only after the group key was obtained. Otherwise
                // status stays null and result holds the sign-in failure.
                if (result == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    val reply = ReplyAction()
                    result = Bufpkt2.ResultCode.fromCode(bufpkt2.queryRequestActionReservedAction(
                        address, params.tcpPort, deviceId, mac, params.targetMac, key.groupkey, reply))
                    status = reply.replyActionStatus
                }
            } catch (e: RuntimeException) {
                // A RuntimeException from the parsing or from the Bufpkt2 calls becomes a generic
                // failure, so the posted block still runs and clears busy.
                result = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE
            }
            Handler(Looper.getMainLooper()).post {
                viewModel.busy.value = false
                val message = when {
                    // A failed call is reported first. Only when both calls succeeded is the
                    // router's reply status checked, and only a Success status leaves message
                    // null.
                    result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS -> ImageUtils.getResultMessage(context, result)
                    PacketApi.fromReplyStatus(status) != PacketApi.PacketResultCode.Success ->
                        PacketApi.getErrorMessage(context, PacketApi.fromReplyStatus(status))
                    else -> null
                }
                // busy is cleared before this check, so the flag is reset even after the page has
                // gone. Navigating and the toast run only while the fragment still has a view.
                if (fragment.view == null) {
                    return@post
                }
                if (message == null) {
                    NavigationUtils.findNavController(fragment).navigate(R.id.SW030, null)
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }
}
