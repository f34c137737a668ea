/*
 * Wraps RW060's views: bind casts the given view to the root ConstraintLayout and finds
 * rw060_root, the web view and the primary button under it.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R

/**
 * Views of RW060's layout (rw060).
 */
class RW060Binding(
    @JvmField val root: ConstraintLayout,
    @JvmField val rw060Root: ConstraintLayout,
    @JvmField val webView: WebView,
    @JvmField val button: Button
) {
    companion object {
        /**
         * The given view must be the layout's top ConstraintLayout, or the cast throws.
         */
        @JvmStatic
        fun bind(view: View): RW060Binding = RW060Binding(
            view as ConstraintLayout,
            view.findViewById(R.id.rw060_root),
            view.findViewById(R.id.web_view),
            view.findViewById(R.id.primary_button)
        )
    }
}
