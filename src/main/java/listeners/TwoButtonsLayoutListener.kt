package listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R

/**
 * After the first layout of a two-button wizard page, pads the page's content at the bottom by
 * the button area's height, so the buttons do not cover the end of the content.
 */
class TwoButtonsLayoutListener(private val layout: ConstraintLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val content = layout.findViewById<ConstraintLayout>(R.id.two_buttons_content)
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val buttonArea = layout.findViewById<ConstraintLayout>(R.id.container_primary_button)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, buttonArea.height)
    }
}
