package ralbezo

import android.content.Context

import jp.belviren.abaralib.R

/**
 * Errors of the restore wizard's router steps: 007 the phone is on no router's network, 008 no
 * router answered, 021 the user stopped the step (no message is shown for it), ImportFailed the
 * backup yields no settings, None no error (never shown).
 */
enum class RestoreError(private val messageId: Int) : RalbeZoError {
    Restore007(R.string.restore_error_007),
    Restore008(R.string.restore_error_008),
    Restore021(R.string.restore_error_021),
    ImportFailed(R.string.restore_error_import),
    None(0);

    override fun getMessage(context: Context): String = context.getString(messageId)
}
