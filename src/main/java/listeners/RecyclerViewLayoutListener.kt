package listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import jp.belviren.abaralib.R

/**
 * After the first layout of a list wizard page, pads the list's content at the bottom by the
 * button area's height, so the button does not cover the end of the list.
 */
class RecyclerViewLayoutListener(private val layout: ConstraintLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val content = layout.findViewById<ConstraintLayout>(R.id.recycler_view_content)
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val buttonArea = layout.findViewById<ConstraintLayout>(R.id.container_primary_button)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, buttonArea.height)
    }
}
