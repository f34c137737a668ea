/*
 * Routes a click to one of several screen actions, chosen by an integer id fixed at construction.
 * The actions are: opening a registration screen once a list-size limit is checked, starting
 * backup or restore work in a view model's coroutine scope, moving to another navigation
 * destination, or finishing the host activity with a result. Each branch casts the stored target
 * to the fragment type its id expects, then uses that fragment's view model, fragment manager or
 * nav controller. Any id not matched by a branch falls through to the final branch.
 */
package app.usermgt.ui

import jp.belviren.airstationconnect.R
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import jp.belviren.abaralib.wizard.backup.BW010Fragment
import jp.belviren.abaralib.wizard.backup.BW041Fragment
import jp.belviren.abaralib.wizard.backup.BW080Fragment
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.usermgt.UserDevicesFragment
import jp.belviren.airstationconnect.usermgt.UserListFragment
import jp.belviren.airstationconnect.usermgt.UserMgtActivity
import app.dialog.SimpleDialogFragment
import app.backup.BackupCoroutine
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import jp.belviren.abaralib.wizard.stop.SW010Fragment
import jp.belviren.abaralib.wizard.stop.SW030Fragment
import app.restore.RestoreCoroutine
import jp.belviren.abaralib.wizard.restore.RW010Fragment
import jp.belviren.abaralib.wizard.restore.RW060Fragment
import jp.belviren.abaralib.wizard.restore.RW150Fragment
import jp.belviren.abaralib.wizard.restore.RW010Init
import jp.belviren.abaralib.wizard.restore.ResultObserver
import jp.belviren.abaralib.wizard.restore.RW160Fragment
import jp.belviren.abaralib.wizard.restore.RW170Fragment
import jp.belviren.abaralib.wizard.restore.RW180Fragment
import jp.belviren.decodesettinglib.generic.types.MacAddress
import app.devices.SavedDevice

// Click handler shared by several screens; [id] selects what is done with [target].
class DispatchingClickListener(val target: Any, val id: Int) : View.OnClickListener {
    /**
     * The click view is ignored and target is cast to the type that matches id, so a target of the
     * wrong type throws ClassCastException.
     */
    override fun onClick(v: View?) {
        // The ids handled are 0, 1, 6, 7, 8, 12, 13, 16, 17, 18, 19 and 20; any other value, such
        // as 2, reaches else and casts target to SW030Fragment.
        when (id) {
            0 -> {
                val fragment = target as UserDevicesFragment
                val activity = fragment.activity as? BaseActivity
                activity?.flashOverlay()
                // Registration opens only while fewer than 32 devices are listed: 31 devices
                // starts the activity, while 32 or more shows the limit dialog instead.
                if (fragment.deviceList.size < 32) {
                    val intent = Intent(fragment.activity, UserMgtActivity::class.java)
                    intent.putExtra("KEY_USER", fragment.user)
                    intent.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DEVICE_REG)
                    // Request code 1001 identifies this launch when its result comes back to the
                    // fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 1001)
                } else {
                    val dialog = SimpleDialogFragment()
                    dialog.title = fragment.getString(R.string.device_count_limit_title)
                    dialog.message = fragment.getString(R.string.device_count_limit_message)
                    val fragmentManager = fragment.fragmentManager
                    // A fragment that is not attached has no fragment manager, so the click then
                    // only flashes the overlay and shows nothing.
                    if (fragmentManager != null) {
                        dialog.show(fragmentManager, "count_limit_dialog")
                    }
                }
            }
            1 -> {
                val fragment = target as UserListFragment
                val activity = fragment.activity as? BaseActivity
                activity?.flashOverlay()
                // Users are limited to fewer than 10: with 9 users the registration screen opens
                // with 0 as its second argument, and with 10 the limit dialog appears.
                if (fragment.userList.size < 10) {
                    fragment.startUserMgtActivity(UserMgtActivity.FragmentType.USER_REG, 0)
                } else {
                    val dialog = SimpleDialogFragment()
                    dialog.title = fragment.getString(R.string.user_count_limit_title)
                    dialog.message = fragment.getString(R.string.user_count_limit_message)
                    val fragmentManager = fragment.fragmentManager
                    if (fragmentManager != null) {
                        dialog.show(fragmentManager, "count_limit_dialog")
                    }
                }
            }
            6 -> {
                val fragment = target as BW010Fragment
                val parentFragmentManager = fragment.parentFragmentManager
                // The progress dialog is shown through the parent fragment manager before any work
                // is launched.
                fragment.progressDialog.show(parentFragmentManager, "ProgressDialog")
                val viewModel = fragment.viewModel
                // Every click creates its own LiveData, coroutine and observer, so nothing is
                // shared between clicks.
                val liveData = MutableLiveData<Any?>()
                // The coroutine lives in viewModelScope, so it is cancelled when the view model is
                // cleared rather than when the fragment's view is destroyed.
                viewModel.viewModelScope.launch { BackupCoroutine(liveData, viewModel).run() }
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val handler = BW010Fragment.ResultHandler(fragment)
                // Binding to the view lifecycle removes the observer when the view is destroyed; a
                // result posted while the view is inactive is delivered as the latest value once
                // it becomes active.
                liveData.observe(viewLifecycleOwner, BW010Fragment.ResultObserver(handler))
            }
            7 -> NavHostFragment.findNavController(target as BW041Fragment).navigate(R.id.action_BW041_to_BW080, null)
            8 -> NavHostFragment.findNavController(target as BW080Fragment).navigate(R.id.action_BW080_to_end, null)
            12 -> {
                val fragment = target as RW010Fragment
                val parentFragmentManager = fragment.parentFragmentManager
                fragment.progressDialog.show(parentFragmentManager, "ProgressDialog")
                val viewModel = fragment.viewModel
                val liveData = MutableLiveData<Any?>()
                // RestoreCoroutine itself is passed as the launch block, so it is invoked as the
                // coroutine body on the view model's scope.
                viewModel.viewModelScope.launch(block = RestoreCoroutine(liveData, viewModel))
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                // The fragment's ResultObserver is wrapped in RW010Init.FunctionObserver before
                // being attached for the view's lifetime.
                liveData.observe(viewLifecycleOwner, RW010Init.FunctionObserver(ResultObserver(fragment)))
            }
            13 -> NavHostFragment.findNavController(target as RW060Fragment).navigate(R.id.action_RW060_to_RW061, null)
            16 -> (target as RW150Fragment).requireActivity().run {
                setResult(android.app.Activity.RESULT_OK)
                finish()
            }
            17 -> {
                val fragment = target as RW160Fragment
                val viewModel = fragment.viewModel
                // Both the !! and the cast throw if no MAC address is selected or if the value is
                // not a String.
                val mac = fragment.viewModel.selectedMacAddress.value!! as String
                val bytes = MacAddress.toByteArray(mac)!!
                val address = MacAddress(bytes)
                // The lookup key is MacAddress.toString() of the parsed bytes, so savedDevices
                // must be keyed in that same form to match.
                val savedDevice = viewModel.savedDevices[address.toString()]
                val hasSavedDevice = viewModel.hasSavedDevice
                // On a match, the saved primary and secondary values are loaded and hasSavedDevice
                // becomes true; otherwise the run branch below loads SavedDevice.DEFAULT and sets
                // it to false.
                savedDevice?.let {
                    viewModel.primaryData().value = it.primary
                    viewModel.secondaryData().value = it.secondary
                    hasSavedDevice.value = true
                } ?: run {
                    // No entry for this address: fall back to the defaults
                    val data = viewModel.primaryData()
                    val defaults = SavedDevice.DEFAULT
                    data.value = defaults.primary
                    viewModel.secondaryData().value = defaults.secondary
                    hasSavedDevice.value = false
                }
                val restoreViewModel = fragment.viewModel
                val restoreData = restoreViewModel.restoreData
                val backupData = restoreViewModel.backupData.value
                // restoreData and restoreSetting are refreshed from the backup values through
                // copyOf() and copy() before navigation; a null backup value leaves the matching
                // restore value null.
                restoreData.value = backupData?.copyOf()
                val restoreSetting = restoreViewModel.restoreSetting
                val setting = restoreViewModel.backupSetting.value
                restoreSetting.value = setting?.copy()
                NavHostFragment.findNavController(fragment).navigate(R.id.action_RW160_to_RW170, null)
            }
            18 -> (target as RW170Fragment).proceed()
            19 -> NavHostFragment.findNavController(target as RW180Fragment).navigate(R.id.action_RW180_to_RW130, null)
            20 -> NavHostFragment.findNavController(target as SW010Fragment).navigate(R.id.action_SW010_to_SW020, null)
            else -> {
                // -1 is the value of Activity.RESULT_OK, so this branch ends the activity the same
                // way as id 16.
                val fragment: Fragment = target as SW030Fragment
                val activity = fragment.requireActivity()
                activity.setResult(-1)
                activity.finish()
            }
        }
    }
}
