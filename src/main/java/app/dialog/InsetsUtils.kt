/*
 * Adds system window insets to a view's margins or padding, but only on API 35 and above.
 * setupInsetsListener takes a snapshot of the view's padding, measured size and margins once. It
 * registers the given applier with these snapshots and then makes sure insets get dispatched. Each
 * applier adds insets to the snapshot values, not to the view's current values, so repeated passes
 * do not add up.
 */
package app.dialog

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import compat.WindowInsetsHelper
import listener.ApplyInsetsListener

/**
 * マージンにon_apply_insetsを適応する
 */
fun View.applyMarginInsets() {
    if (Build.VERSION.SDK_INT < 35) return
    // The arity 5 matches the five parameters of invoke.
    setupInsetsListener(MarginInsetsApplier(5))
}

/**
 * パディングにon_apply_insetsを適応する
 * sides はビットフラグ (2 = 上, 8 = 下)
 */
fun View.applyPaddingInsets(sides: Int, adjustHeight: Boolean) {
    if (Build.VERSION.SDK_INT < 35) return

    setupInsetsListener { v: View, w: WindowInsets, padding: InitialPadding, size: InitialSize, _: InitialMargin ->
        val insets = WindowInsetsHelper.getInsets(w)
        val left = insets.left
        // The bit flags choose the vertical sides: sides 2 pads only the top, sides 8 only the
        // bottom, and sides 10 both. Left and right insets are always added.
        val top = if ((sides and 2) != 0) insets.top else 0
        val right = insets.right
        val bottom = if ((sides and 8) != 0) insets.bottom else 0

        v.setPadding(padding.left + left, padding.top + top, padding.right + right, padding.bottom + bottom)
        if (adjustHeight) {
            val lp = v.layoutParams as ViewGroup.LayoutParams
            // Example: a measured height of 100 with a top inset of 24 and a bottom inset of 48
            // gives a height of 172.
            lp.height = size.height + top + bottom
            v.layoutParams = lp
        }
    }
}

fun View.setupInsetsListener(listener: Function5<in View, in WindowInsets, in InitialPadding, in InitialSize, in InitialMargin, Unit>) {
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

    // Measuring with UNSPECIFIED specs gives the view's natural size, whatever limits its parent
    // sets.
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val initialSize = InitialSize(measuredHeight, measuredWidth)

    val lp = layoutParams
    // Layout params without margins are recorded as zero margins.
    val margins = if (lp is ViewGroup.MarginLayoutParams) lp else null
    val initialMargin = InitialMargin(
        if (margins != null) margins.leftMargin else 0,
        if (margins != null) margins.topMargin else 0,
        if (margins != null) margins.rightMargin else 0,
        if (margins != null) margins.bottomMargin else 0
    )

    setOnApplyWindowInsetsListener(ApplyInsetsListener(listener, initialPadding, initialSize, initialMargin, 1))

    // requestApplyInsets has effect only once the view is attached, so a view that is not yet
    // attached makes the request from AttachStateListener after it attaches.
    if (this.isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(AttachStateListener())
    }
}
