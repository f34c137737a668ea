package wizard.legacydevice

import androidx.lifecycle.MutableLiveData
import device.ModelType
import results.DecryptError
import results.NapServResult
import jp.belviren.decodesettinglib.swig.decrypt_as_settingJNI

internal class DecryptAsSettingCoroutine (
    private val resultLive: MutableLiveData<NapServResult<Boolean, DecryptError>>,
    private val encryptedPath: String,
    private val key: String,
    private val viewModel: LegacyDeviceViewModel,
) {
    /**
     * Native decryption runs on the caller's thread, and the result is set with setValue, so this
     * is called on the main thread.
     */
    fun run() {
        val helper = viewModel.deviceHelper
        // Acquire model name
        val productName = viewModel.productName
        // Product names with no matching model give null, which throws instead of posting a
        // failure.
        val modelType = ModelType.find(productName)
        val decryptOk = when (modelType) {
            ModelType.BUFFALO_AX -> {
                val ret = decrypt_as_settingJNI.decrypt_buffalo_as_setting(encryptedPath, key, "")
                // Only a native return of 0 counts as success; any other code becomes a decrypt
                // failure.
                ret == 0
            }
            ModelType.ARCADYAN_AC -> {
                val ret = decrypt_as_settingJNI.decrypt_arcadyan_as_setting(encryptedPath, key)
                ret == 0
            }
            ModelType.IGNORED_AV -> {
                // This model is never decrypted and always posts a failure.
                false
            }
            ModelType.GEMTEK_AX -> {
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

        // Success carries true, and failure carries false, as data.
        val decryptResult = when (decryptOk) {
            true -> NapServResult.RalbeZoSuccess(decryptOk, DecryptError.ERROR_DECODE_NONE)
            false -> NapServResult.RalbeZoFailure(
                DecryptError.ERROR_ASSETTINGS_DECRYPT,
                decryptOk)
        }

        resultLive.value = decryptResult
    }

}
