package results

import android.content.Context

import jp.belviren.abaralib.R
import ralbezo.RalbeZoError

/** Outcome of decrypting a router's settings file: none, or the file could not be decrypted. */
enum class DecryptError(private val messageId: Int) : RalbeZoError {
    ERROR_DECODE_NONE(R.string.decrypt_error_none),
    ERROR_ASSETTINGS_DECRYPT(R.string.decrypt_error_assettings);

    override fun getMessage(context: Context): String = context.getString(messageId)
}
