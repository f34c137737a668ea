/*
 * Wraps the notice template's views: the root ConstraintLayout, the scrolling notice area and the
 * primary button beneath it.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import jp.belviren.abaralib.R

/**
 * Views of the single-button-with-notice wizard template
 * (custom_template_temporary_single_button_notice).
 */
class SingleButtonWithNoticeLayoutBinding(
    @JvmField val singleButtonWithNoticeRoot: ConstraintLayout,
    @JvmField val noticeContent: NestedScrollView,
    @JvmField val button: Button
) {
    companion object {
        /**
         * The cast needs the template's top view, and a missing notice_content or primary_button
         * id throws, since the fields are non-null.
         */
        @JvmStatic
        fun bind(view: View): SingleButtonWithNoticeLayoutBinding = SingleButtonWithNoticeLayoutBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.notice_content),
            view.findViewById(R.id.primary_button)
        )
    }
}
