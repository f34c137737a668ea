package app.dialog

import app.restore.TitledDialog

/**
 * An error message with an OK button and no title; [onClose] runs when the user closes it.
 */
class ErrorDialog(
    message: String = "",
    onClose: () -> Unit = {}
) : TitledDialog("", message, onClose)
