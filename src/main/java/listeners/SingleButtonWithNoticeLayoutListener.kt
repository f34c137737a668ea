package listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R

/**
 * After the first layout of a single-button wizard page with a notice, pads the page's content at
 * the bottom by the height of the button area (notice and button), so they do not cover the end
 * of the content.
 */
class SingleButtonWithNoticeLayoutListener(private val layout: ConstraintLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val content = layout.findViewById<ConstraintLayout>(R.id.notice_content)
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val buttonArea = layout.findViewById<ConstraintLayout>(R.id.container_primary_button)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, buttonArea.height)
    }
}
