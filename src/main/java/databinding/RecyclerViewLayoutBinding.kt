/*
 * Collects the list template's views by id: both roots, the CommonLayout content, the MAC address
 * list and the primary button.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.CommonLayout

/**
 * Views of the list wizard template (custom_template_temporary_recycler_view). Bound from the
 * layout or from the template's root alike.
 */
class RecyclerViewLayoutBinding(
    @JvmField val recyclerViewRoot: ConstraintLayout,
    @JvmField val insetRoot: ConstraintLayout,
    @JvmField val recyclerViewContent: CommonLayout,
    @JvmField val macAddrListView: RecyclerView,
    @JvmField val button: Button
) {
    companion object {
        /**
         * The root is also found by id rather than cast, so bind works when given either the
         * inflated layout or the template's root: findViewById also matches the view it is called
         * on. A missing id throws, since the fields are non-null.
         */
        @JvmStatic
        fun bind(view: View): RecyclerViewLayoutBinding = RecyclerViewLayoutBinding(
            view.findViewById(R.id.recycler_view_root),
            view.findViewById(R.id.inset_root),
            view.findViewById(R.id.recycler_view_content),
            view.findViewById(R.id.recycler_view),
            view.findViewById(R.id.primary_button)
        )
    }
}
