/*
 * Gathers LD030's list and Next button from an inflated fragment_ld_030 page; bind inflates
 * nothing, and a missing id throws because the fields are non-null.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.abaralib.R

/** Views of LD030's page (fragment_ld_030). */
class FragmentLd030Binding(
    @JvmField val root: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val buttonNext: Button
) {
    companion object {
        @JvmStatic
        fun bind(view: View): FragmentLd030Binding =
            FragmentLd030Binding(view, view.findViewById(R.id.recycler_view), view.findViewById(R.id.button_next))
    }
}
