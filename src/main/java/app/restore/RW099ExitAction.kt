/*
 * Runs the exit step chosen by an action code. Codes 0, 2 and 4 finish the activity with
 * RESULT_CANCELED, and any other code re-enables the fragment's buttons; the return value is
 * whatever the chosen branch yields.
 */
package app.restore

import android.app.Activity
import jp.belviren.abaralib.wizard.restore.RW099Fragment

internal class RW099ExitAction(
        private val fragment: RW099Fragment,
        private val action: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (action) {
            0, 2, 4 -> {
                with(fragment) {
                    requireActivity()
                            .apply {
                                setResult(Activity.RESULT_CANCELED)
                                finish()
                            }
                }
            }
            else -> {
                fragment.run {
                    setButtonsEnabled(true)
                }
            }
        }
    }
}
