/*
 * Wraps the single-button template: the given view, cast to ConstraintLayout, is the root, and its
 * content area and primary button are found by id.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.CommonLayout

/**
 * Views of the single-button wizard template (custom_template_temporary_single_button).
 */
class SingleButtonLayoutBinding(
    @JvmField val singleButtonRoot: ConstraintLayout,
    @JvmField val singleButtonContent: CommonLayout,
    @JvmField val button: Button
) {
    companion object {
        /**
         * Pass the template's top view; any view that is not a ConstraintLayout makes bind throw.
         */
        @JvmStatic
        fun bind(view: View): SingleButtonLayoutBinding = SingleButtonLayoutBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.single_button_content),
            view.findViewById(R.id.primary_button)
        )
    }
}
