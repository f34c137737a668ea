package listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonWithNoticeLayout

/**
 * After the first layout of a wizard page with a notice, pads the page's content at the bottom by
 * the button area's height, so the button does not cover the end of the notice.
 */
class SingleButtonWithNoticeLayoutListener(private val layout: SingleButtonWithNoticeLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        layout.binding.noticeContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val content = layout.findViewById<ConstraintLayout>(R.id.single_button_with_notice_content)
        val buttonArea = layout.findViewById<ConstraintLayout>(R.id.container_primary_button)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, buttonArea.height)
    }
}
