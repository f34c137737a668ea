/*
 * Moves a view's left, right and bottom margins out by the matching system insets, added to the
 * margins taken before any insets. The top margin is set back to its captured value with no inset.
 * The view's layout params must be MarginLayoutParams, or the cast fails.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import compat.WindowInsetsHelper
import kotlin.jvm.internal.Lambda

class MarginInsetsApplier : Lambda<Unit>, Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> {
    /**
     * The arity goes to Lambda; InsetsUtils creates this applier with 5.
     */
    constructor(arity: Int) : super(arity)

    override fun invoke(v: View, w: WindowInsets, padding: InitialPadding, size: InitialSize, margin: InitialMargin) {
        val insets = WindowInsetsHelper.getInsets(w)

        val left = insets.left
        val right = insets.right
        val bottom = insets.bottom

        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = margin.left + left
        lp.topMargin = margin.top
        lp.rightMargin = margin.right + right
        lp.bottomMargin = margin.bottom + bottom
        // Setting the layout params again makes the view request a new layout with the changed
        // margins.
        v.layoutParams = lp
    }
}
