/*
 * Navigates from RW100 to RW101 as soon as any address is selected, passing the selected key under
 * ARG_MAC_ADDRESS_TO_RESTORE; deselection does nothing.
 */
package app.restore

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionTracker
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.restore.RW100Fragment

class RW100SelectionObserver(private val fragment: RW100Fragment) : SelectionTracker.SelectionObserver<String>() {
    override fun onItemStateChanged(key: String, selected: Boolean) {
        if (selected) {
            val args = Bundle()
            args.putString(ARG_MAC_ADDRESS_TO_RESTORE, key)
            // The key is the address string exactly as the list's pairs hold it.
            fragment.findNavController().navigate(R.id.action_RW100_to_RW101, args)
        }
    }

    companion object {
        const val ARG_MAC_ADDRESS_TO_RESTORE = "macAddressToRestore"
    }
}
