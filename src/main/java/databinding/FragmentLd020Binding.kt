/*
 * Gathers LD020's instruction text and web view from an inflated fragment_ld_020 page; a missing
 * id throws at bind, since the fields are non-null.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import jp.belviren.abaralib.R

/** Views of LD020's page (fragment_ld_020). */
class FragmentLd020Binding(
    @JvmField val root: View,
    @JvmField val textInstruction: TextView,
    @JvmField val webView: WebView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): FragmentLd020Binding =
            FragmentLd020Binding(view, view.findViewById(R.id.text_instruction), view.findViewById(R.id.web_view))
    }
}
