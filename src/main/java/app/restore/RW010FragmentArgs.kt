package app.restore

import android.os.Bundle
import androidx.navigation.NavArgs

/** RW010's arguments (navigation graph nav_restore): whether the wizard runs for the first time. */
data class RW010FragmentArgs(val isFirstLaunch: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RW010FragmentArgs {
            bundle.classLoader = RW010FragmentArgs::class.java.classLoader
            return RW010FragmentArgs(bundle.getBoolean("isFirstLaunch", false))
        }
    }
}
