package common

import android.content.Context
import android.net.ConnectivityManager

/** Whether the phone has a network at all. */
object NetworkCheck {
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetwork != null
    }
}
