package app.usermgt.ui

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import jp.belviren.abaralib.wizard.backup.BW010Fragment
import jp.belviren.abaralib.wizard.backup.BW041Fragment
import jp.belviren.abaralib.wizard.backup.BW080Fragment
import jp.belviren.abaralib.wizard.legacydevice.LD010Fragment
import jp.belviren.abaralib.wizard.legacydevice.LD011Fragment
import jp.belviren.abaralib.wizard.legacydevice.LD030Fragment
import jp.belviren.abaralib.wizard.restore.RW010Fragment
import jp.belviren.abaralib.wizard.restore.RW060Fragment
import jp.belviren.abaralib.wizard.restore.RW101Fragment
import jp.belviren.abaralib.wizard.restore.RW110Fragment
import jp.belviren.abaralib.wizard.restore.RW150Fragment
import jp.belviren.abaralib.wizard.restore.RW160Fragment
import jp.belviren.abaralib.wizard.restore.RW170Fragment
import jp.belviren.abaralib.wizard.restore.RW180Fragment
import jp.belviren.abaralib.wizard.restore.RestoreObservers
import jp.belviren.abaralib.wizard.stop.SW010Fragment
import jp.belviren.abaralib.wizard.stop.SW030Fragment
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.usermgt.UserDevicesFragment
import jp.belviren.airstationconnect.usermgt.UserListFragment
import jp.belviren.airstationconnect.usermgt.UserMgtActivity
import jp.belviren.decodesettinglib.generic.types.MacAddress
import app.alert.AlertDialogs
import app.backup.BackupCoroutine
import app.devices.RestoreConditions
import app.devices.SavedDevice
import app.dialog.SimpleDialogFragment
import app.restore.RestoreCoroutine
import wizard.legacydevice.ValidateAppTokenCoroutine
import D5.A_2
import S3.E0_2

// Click handler shared by several screens; [id] selects what is done with [target].
class DispatchingClickListener(val target: Any, val id: Int) : View.OnClickListener {
    /**
     * The click view is ignored and target is cast to the type that matches id, so a target of the
     * wrong type throws ClassCastException. Any id outside 0..20 treats target as an
     * SW030Fragment.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val fragment = target as UserDevicesFragment
                val activity = fragment.activity as? BaseActivity
                activity?.onUserAction()
                // Registration opens only while fewer than 32 devices are listed. With 31 the
                // screen opens; with 32 or more the limit dialog is shown instead.
                if (fragment.deviceList.size < 32) {
                    val intent = Intent(fragment.activity, UserMgtActivity::class.java)
                    intent.putExtra("KEY_USER", fragment.user)
                    intent.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DEVICE_REG)
                    // The result comes back to this fragment tagged with request code 1001.
                    fragment.startActivityForResult(intent, 1001)
                } else {
                    val dialog = SimpleDialogFragment()
                    dialog.title = fragment.getString(2131952782)
                    dialog.message = fragment.getString(2131952781)
                    val fragmentManager = fragment.fragmentManager
                    // fragmentManager is null when the fragment is not attached, and in that case
                    // the limit dialog is not shown.
                    if (fragmentManager != null) {
                        dialog.show(fragmentManager, "count_limit_dialog")
                    }
                }
            }
            1 -> {
                val fragment = target as UserListFragment
                val activity = fragment.activity as? BaseActivity
                activity?.onUserAction()
                // The user limit is 10. With 9 users the screen opens; with 10 the limit dialog is
                // shown.
                if (fragment.userList.size < 10) {
                    fragment.openUserMgt(UserMgtActivity.FragmentType.USER_REG, 0)
                } else {
                    val dialog = SimpleDialogFragment()
                    dialog.title = fragment.getString(2131952764)
                    dialog.message = fragment.getString(2131952763)
                    val fragmentManager = fragment.fragmentManager
                    if (fragmentManager != null) {
                        dialog.show(fragmentManager, "count_limit_dialog")
                    }
                }
            }
            2 -> {
                val picker = target as MaterialDatePicker<*>
                // The confirm button follows whether the current selection is complete before the
                // input mode switches.
                picker.confirmButton.isEnabled = picker.dateSelector.isSelectionComplete
                picker.headerToggleButton.toggle()
                // Any mode other than 1 becomes 1, and 1 becomes 0. This runs after the header
                // toggle, so the content description set next matches the new state.
                picker.inputMode = if (picker.inputMode != 1) 1 else 0
                picker.updateToggleContentDescription(picker.headerToggleButton)
                picker.startPickerFragment()
            }
            3 -> {
                val delegate = target as k2.d_2
                val editText = delegate.i
                // When there is no edit text, nothing is cleared and q() is not called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }
            4 -> (target as k2.i).u()
            5 -> {
                val delegate = target as k2.q_2
                val editText = delegate.f
                if (editText != null) {
                    // The cursor position is read before the transformation method changes and set
                    // again afterwards so the cursor keeps its place. A value of -1 means there is
                    // no selection, and then the restore is skipped.
                    val selectionEnd = editText.selectionEnd
                    // Masked text becomes plain, and anything else becomes masked.
                    if (delegate.f?.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            6 -> {
                val fragment = target as BW010Fragment
                val parentFragmentManager = fragment.parentFragmentManager
                // The progress dialog is shown before the backup starts. The result reaches the
                // handler through liveData, observed with the view lifecycle, so it is not
                // delivered after the view is destroyed.
                fragment.progressDialog.show(parentFragmentManager, "ProgressDialog")
                val viewModel = fragment.viewModel
                // A new LiveData is created on each click, so each observer sees only its own
                // run's result.
                val liveData = androidx.lifecycle.s_2<Any?>()
                A_2.e(E0_2.C(viewModel), null, BackupCoroutine(liveData, null, viewModel), 3)
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val handler = BW010Fragment.ResultHandler(fragment)
                liveData.observe(viewLifecycleOwner, BW010Fragment.ResultObserver(handler))
            }
            7 -> i4.a_2.j(target as BW041Fragment).l(2131296400, null)
            8 -> i4.a_2.j(target as BW080Fragment).l(2131296402, null)
            9 -> {
                val fragment = target as LD010Fragment
                val viewModel = fragment.viewModel
                val liveData = androidx.lifecycle.s_2<Any?>()
                // The loading flag is set before token validation starts.
                viewModel.loading.j(true)
                A_2.e(E0_2.C(viewModel), null, ValidateAppTokenCoroutine(liveData, null, viewModel), 3)
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val handler = LD010Fragment.ResultHandler(fragment)
                liveData.observe(viewLifecycleOwner, LD010Fragment.ResultObserver(handler))
            }
            10 -> i4.a_2.j(target as LD011Fragment).l(2131296404, null)
            11 -> i4.a_2.j(target as LD030Fragment).l(2131296406, null)
            12 -> {
                val fragment = target as RW010Fragment
                val parentFragmentManager = fragment.parentFragmentManager
                fragment.progressDialog.show(parentFragmentManager, "ProgressDialog")
                val viewModel = fragment.viewModel
                val liveData = androidx.lifecycle.s_2<Any?>()
                A_2.e(E0_2.C(viewModel), null, RestoreCoroutine(liveData, null, viewModel), 3)
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val handler = RW010Fragment.ResultHandler(fragment)
                liveData.observe(viewLifecycleOwner, RestoreObservers.ResultObserver(handler))
            }
            13 -> {
                val fragment: Fragment = target as RW060Fragment
                val context = fragment.requireContext()
                // When the restore conditions are not met, an error dialog is shown and l() is not
                // called.
                if (RestoreConditions.isMet(context)) {
                    i4.a_2.j(fragment).l(2131296412, null)
                } else {
                    val context1 = fragment.requireContext()
                    AlertDialogs.ErrorDialog(context1, null).show(fragment.parentFragmentManager, "RW060Error")
                }
            }
            14 -> {
                val fragment = target as RW101Fragment
                val selectedEntry = fragment.viewModel.selectedEntry
                val selection = fragment.tracker?.a
                // With no tracker or no selection, selectedEntry is set to null.
                selectedEntry.j(if (selection != null) X3.s_2.E(selection) as String? else null)
                val navController = i4.a_2.j(fragment)
                // c() runs only when o() returns true.
                if (navController.o(2131296278, false, false)) {
                    navController.c()
                }
            }
            15 -> {
                val fragment = target as RW110Fragment
                val selectedMac = fragment.viewModel.selectedMac
                val selection = fragment.tracker.a
                selectedMac.j(X3.s_2.E(selection))
                i4.a_2.j(fragment).l(2131296418, null)
            }
            16 -> {
                val fragment: Fragment = target as RW150Fragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(-1)
                    activity.finish()
                }
            }
            17 -> {
                val fragment = target as RW160Fragment
                val viewModel = fragment.viewModel
                // selectedMac must hold a String that MacAddress.toByteArray accepts. A null value
                // or a failed parse throws.
                val mac = fragment.viewModel.selectedMac.value!! as String
                val bytes = MacAddress.toByteArray(mac)!!
                val address = MacAddress(bytes)
                // The lookup key is the parsed address's toString(), not the raw selected string.
                val savedDevice = viewModel.savedDevices[address.toString()]
                val hasSavedDevice = viewModel.hasSavedDevice
                savedDevice?.let {
                    viewModel.primaryData().j(it.primary)
                    viewModel.secondaryData().j(it.secondary)
                    // hasSavedDevice is true only when an entry exists for the address.
                    hasSavedDevice.j(true)
                } ?: run {
                    // No entry for this address: fall back to the defaults
                    val data = viewModel.primaryData()
                    val defaults = SavedDevice.DEFAULT
                    data.j(defaults.primary)
                    viewModel.secondaryData().j(defaults.secondary)
                    hasSavedDevice.j(false)
                }
                val restoreViewModel = fragment.viewModel
                val restoreData = restoreViewModel.restoreData
                val backupData = restoreViewModel.backupData.value
                // A null backup value gives a null restore value.
                restoreData.j(backupData?.copyOf())
                val restoreSetting = restoreViewModel.restoreSetting
                val setting = restoreViewModel.backupSetting.value
                restoreSetting.j(setting?.copy())
                i4.a_2.j(fragment).l(2131296420, null)
            }
            18 -> (target as RW170Fragment).proceed()
            19 -> i4.a_2.j(target as RW180Fragment).l(2131296422, null)
            20 -> i4.a_2.j(target as SW010Fragment).l(2131296423, null)
            else -> {
                val fragment: Fragment = target as SW030Fragment
                val activity = fragment.requireActivity()
                activity.setResult(-1)
                activity.finish()
            }
        }
    }
}
