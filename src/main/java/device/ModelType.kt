package device

import app.typing.RouterVendor

/**
 * Which decryptor of decrypt_as_settingJNI opens a model's settings file: [OWN_AX] the models
 * GenericSettingParser reads, [ODM_AC] those of RouterSettingsParser, [ODM_AX] those of
 * parseSettings (it also takes a work directory and the model name), [IGNORED_AV] the
 * byte-filtered files, which are never decrypted.
 */
enum class ModelType {
    OWN_AX,
    ODM_AC,
    IGNORED_AV,
    ODM_AX;

    companion object {
        /** The type of a model, by the parser its settings file takes; no model gives null. */
        fun find(productName: String?): ModelType? = when (RouterVendor.fromModelName(productName)) {
            RouterVendor.Standard -> OWN_AX
            RouterVendor.RouterSettings -> ODM_AC
            RouterVendor.Settings -> ODM_AX
            RouterVendor.FilteredText -> IGNORED_AV
            null -> null
        }
    }
}
