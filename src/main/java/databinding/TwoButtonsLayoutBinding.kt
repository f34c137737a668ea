/*
 * Wraps the two-button template: the given view is cast to the root ConstraintLayout, and its
 * CommonLayout content and both buttons are found beneath it by id.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.CommonLayout

/**
 * Views of the two-button wizard template (custom_template_temporary_two_buttons).
 */
class TwoButtonsLayoutBinding(
    @JvmField val twoButtonsRoot: ConstraintLayout,
    @JvmField val twoButtonsContent: CommonLayout,
    @JvmField val primaryButton: Button,
    @JvmField val secondaryButton: Button
) {
    companion object {
        /**
         * Each button has its own id, so a layout missing either one makes bind throw rather than
         * leave a null field.
         */
        @JvmStatic
        fun bind(view: View): TwoButtonsLayoutBinding = TwoButtonsLayoutBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.two_buttons_content),
            view.findViewById(R.id.primary_button),
            view.findViewById(R.id.secondary_button)
        )
    }
}
