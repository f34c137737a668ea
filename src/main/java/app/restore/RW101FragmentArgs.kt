package app.restore

import android.os.Bundle
import androidx.navigation.NavArgs

/** RW101's arguments (navigation graph nav_restore): the MAC address of the router picked on RW100. */
data class RW101FragmentArgs(val macAddressToRestore: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RW101FragmentArgs {
            bundle.classLoader = RW101FragmentArgs::class.java.classLoader
            return RW101FragmentArgs(
                bundle.getString(RW100SelectionObserver.ARG_MAC_ADDRESS_TO_RESTORE)
                    ?: throw IllegalArgumentException("Required argument \"macAddressToRestore\" is missing")
            )
        }
    }
}
