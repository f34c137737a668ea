package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.CommonLayout

/**
 * Views of the single-button wizard template with a notice (custom_template_temporary_single_button_notice).
 */
class SingleButtonWithNoticeLayoutBinding(
    @JvmField val singleButtonWithNoticeRoot: ConstraintLayout,
    @JvmField val noticeContent: CommonLayout,
    @JvmField val noticeText: TextView,
    @JvmField val buttonNext: Button
) {
    companion object {
        @JvmStatic
        fun bind(view: View): SingleButtonWithNoticeLayoutBinding = SingleButtonWithNoticeLayoutBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.notice_content),
            view.findViewById(R.id.secondary_text),
            view.findViewById(R.id.primary_button)
        )
    }
}
