package util

import android.content.Context
import android.view.WindowManager

/**
 * The window manager of a context, for sizing the wizard layouts.
 */
class WindowManagerProvider(context: Context) {
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
