/*
 * Decrypts an encrypted settings file with a native routine chosen by the model type found for the
 * view model's product name, then posts the outcome to the caller's LiveData. run() is not a
 * suspend function and sets resultLive.value directly, so it must be called on the main thread.
 */
package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import device.ModelType
import results.DecryptError
import ralbezo.RalbeZoResult
import jp.belviren.decodesettinglib.swig.decrypt_as_settingJNI

internal class DecryptAsSettingCoroutine (
    private val resultLive: MutableLiveData<RalbeZoResult<Boolean, DecryptError>>,
    private val encryptedPath: String,
    private val key: String,
    private val viewModel: LegacyDeviceViewModel,
) {
    fun run() {
        val helper = viewModel.deviceHelper
        // Acquire model name
        val productName = viewModel.productName
        // find can return null, and the null branch below throws IllegalStateException; in that
        // case nothing is posted to resultLive and the caller gets the exception.
        val modelType = ModelType.find(productName)
        // Each native routine signals success by returning 0, and any other return code maps to
        // false.
        val decryptOk = when (modelType) {
            ModelType.OWN_AX -> {
                val ret = decrypt_as_settingJNI.decrypt_buffalo_as_setting(encryptedPath, key, "")
                ret == 0
            }
            ModelType.ODM_AC -> {
                val ret = decrypt_as_settingJNI.decrypt_arcadyan_as_setting(encryptedPath, key)
                ret == 0
            }
            // This model type never calls native code and always ends as ERROR_ASSETTINGS_DECRYPT.
            ModelType.IGNORED_AV -> {
                false
            }
            // Unlike the other routines, this one also takes the app cache directory path and the
            // product name.
            ModelType.ODM_AX -> {
                val ret = decrypt_as_settingJNI.decrypt_gemtek_as_setting(
                    encryptedPath,
                    key,
                    "",
                    helper.context.cacheDir.absolutePath,
                    productName)
                ret == 0
            }
            null -> throw IllegalStateException("Unsupported model")
        }

        // Success carries true as data; failure carries the decrypt error.
        val decryptResult = when (decryptOk) {
            true -> RalbeZoResult.RalbeZoSuccess(decryptOk)
            false -> RalbeZoResult.RalbeZoFailure(
                DecryptError.ERROR_ASSETTINGS_DECRYPT,
                )
        }

        resultLive.value = decryptResult
    }

}
