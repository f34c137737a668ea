package compat

import android.graphics.Insets
import android.view.WindowInsets

object WindowInsetsHelper {
    /** The system bars' insets (status, navigation and caption bars). */
    @JvmStatic
    fun getInsets(w: WindowInsets): Insets = w.getInsets(WindowInsets.Type.systemBars())
}
