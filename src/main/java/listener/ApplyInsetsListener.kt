package listener

import android.view.View
import android.view.WindowInsets
import app.dialog.InitialMargin
import app.dialog.InitialPadding
import app.dialog.InitialSize

/**
 * Hands every insets dispatch to the applier with the view's padding, size and margins from
 * before any insets, and passes the insets on unchanged.
 */
class ApplyInsetsListener(
    private val applier: (View, WindowInsets, InitialPadding, InitialSize, InitialMargin) -> Unit,
    private val padding: InitialPadding,
    private val size: InitialSize,
    private val margin: InitialMargin,
    @Suppress("unused") private val kind: Int
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        applier(v, insets, padding, size, margin)
        return insets
    }
}
