/*
 * The button first fetches the user info, then upload encrypts the settings and integrity data
 * under the user id. upload then derives a serial code through native code and posts a FullDataSet
 * through the shared view model. Both steps report through LiveData: pending values are ignored
 * and failures go to showError. A successful upload switches the page into its finished state.
 */
package jp.belviren.abaralib.wizard.legacydevice

import android.app.Activity
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.crypto.SettingEncryptor
import app.dialog.ErrorDialog

import base.BaseWizardFragment

import jp.belviren.abaralib.R
import jp.belviren.abaralib.swig.create_serialJNI
import jp.belviren.abaralib.webapi.models.FullDataSet
import jp.belviren.abaralib.webapi.models.UserInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult

import wizard.legacydevice.LegacyDeviceViewModel

/**
 * Uploads the read setting to the web API under the name typed here: the settings and their
 * integrity data encrypted with the user's id (Base64, no wrap), the serial code made from the
 * MAC. Then shows that it is done; its button ends the wizard.
 */
class LD040Fragment : BaseWizardFragment() {
    /**
     * Activity-scoped and shared with the wizard's other pages. upload requires its setting,
     * settingBytes and integrityData to be set already, or the !! operators throw.
     */
    internal val viewModel: LegacyDeviceViewModel by activityViewModels()

    override fun screenId(): String = "LD040"

    private lateinit var nameField: EditText

    val settingName: String
        get() = nameField.text.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ld_040, container, false)
        nameField = view.findViewById(R.id.ld040_name)
        // Prefilled with the device name, which the user may edit before uploading.
        nameField.setText(viewModel.deviceName)
        view.findViewById<Button>(R.id.ld040_button).setOnClickListener {
            // Observed with the view's lifecycle, so results that arrive after the view is
            // destroyed are not delivered.
            viewModel.fetchUserInfo().observe(viewLifecycleOwner) { result ->
                when (result) {
                    is RalbeZoResult.RalbeZoFailure -> showError(result.error)
                    is RalbeZoResult.RalbeZoPending -> {}
                    is RalbeZoResult.RalbeZoSuccess -> upload(result.data)
                }
            }
        }
        return view
    }

    private fun upload(userInfo: UserInfo?) {
        val encryptor = SettingEncryptor()
        // A null UserInfo makes userId the string "null", which is still used as the key.
        val userId = userInfo?.userId.toString()
        val data = encryptor.encrypt(userId, viewModel.settingBytes.value!!)
        val integrity = encryptor.encrypt(userId, viewModel.integrityData.value!!)
        // Both encryptions run before either result is checked, so a settings failure is reported
        // ahead of an integrity failure.
        if (data is RalbeZoResult.RalbeZoFailure) return showError(data.error)
        if (integrity is RalbeZoResult.RalbeZoFailure) return showError(integrity.error)
        val common = viewModel.setting.value!!.common_container
        // Loads the native library that CreateSerialCode calls into; it has to be loaded before
        // that call.
        System.loadLibrary("abaralib-jni")
        // The native side writes a NUL-terminated serial code into the zero-filled buffer.
        val serialBuffer = ByteArray(20)
        create_serialJNI.CreateSerialCode(common.Hardware_macaddr.bytes, serialBuffer)
        // If 12 characters are written, terminator is 12 and those 12 bytes form the code. If no
        // NUL is found, all 20 bytes are decoded.
        val terminator = serialBuffer.indexOf(0.toByte())
        val serialCode = String(if (terminator >= 0) serialBuffer.sliceArray(0 until terminator) else serialBuffer, Charsets.UTF_8)
        // The date is formatted with a numeric zone such as +0900, and its last two digits are
        // then split off with a colon, giving +09:00. Locale.US keeps the digits ASCII. NO_WRAP
        // leaves no line breaks in the Base64 fields.
        val dataSet = FullDataSet(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date()).let { it.dropLast(2) + ":" + it.takeLast(2) },
            FullDataSet.Category.wirelessRouter,
            common.Product_name,
            common.FW_version,
            common.Hardware_macaddr.toString(),
            serialCode,
            settingName,
            Base64.encodeToString(data.data, Base64.NO_WRAP),
            Base64.encodeToString(integrity.data, Base64.NO_WRAP)
        )
        val uploadResult = MutableLiveData<RalbeZoResult<*, *>>()
        // The upload runs in the view model's scope, so it continues if this view goes away. Only
        // the observer below is tied to the view.
        viewModel.viewModelScope.launch { viewModel.upload(dataSet, uploadResult) }
        uploadResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is RalbeZoResult.RalbeZoFailure -> showError(result.error)
                is RalbeZoResult.RalbeZoPending -> {}
                // The page shows the upload is done; the restore wizard (Menu) restores it onto a router.
                is RalbeZoResult.RalbeZoSuccess -> showDone()
            }
        }
    }

    private fun showDone() {
        val view = requireView()
        // The name field is hidden and the done text shown in its place, and the same button is
        // relabelled and rebound to finish.
        nameField.visibility = View.GONE
        view.findViewById<TextView>(R.id.ld040_done).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.ld040_button).apply {
            setText(R.string.ld040_finish)
            setOnClickListener {
                // RESULT_OK tells the caller that the wizard completed.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
    }

    fun showError(error: Any?) {
        // An error that is not a RalbeZoError falls back to its toString, so a null error shows as
        // the text null.
        val message = (error as? RalbeZoError)?.getMessage(requireContext()) ?: error.toString()
        ErrorDialog(message).show(parentFragmentManager, "LD040Error")
    }
}
