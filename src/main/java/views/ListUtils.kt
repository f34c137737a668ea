package views

import android.view.View
import android.view.ViewGroup

/**
 * View lookups for the wizard layouts' bindings.
 */
object ListUtils {
    /** The first view with [id] among the descendants of [root] (not [root] itself), or null. */
    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? {
        if (root !is ViewGroup) {
            return null
        }
        for (i in 0 until root.childCount) {
            val found: T? = root.getChildAt(i).findViewById(id)
            if (found != null) {
                return found
            }
        }
        return null
    }
}
