package app.restore

import jp.belviren.abaralib.wizard.restore.RW099Fragment

/** Closing one of RW099's error dialogs ([index]: 0 connection, 1 and 2 sign-in) lets the user try again. */
internal class ErrorDialogAction(private val fragment: RW099Fragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        fragment.setButtonsEnabled(true)
    }
}
