/*
 * Runs the contextual action mode used to multi-select devices in UserDevicesFragment, reading and
 * writing that fragment's device list, adapter, selection flags and view references. Creation
 * inflates the menu. Preparation installs a custom title view, stores it and the remove item on
 * the fragment, and asks the fragment to refresh both. Pressing remove deletes the selected
 * devices from the displayed list and from the user's linked MAC addresses. Destruction clears
 * every selection and shows the floating button again.
 */
package app.usermgt.ui

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import jp.belviren.airstationconnect.usermgt.UserDevicesFragment

class UserMgtActionModeCallback(fragment: UserDevicesFragment) : ActionMode.Callback {
    val fragment: UserDevicesFragment = fragment

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(0x7f0e0001, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val fragment = fragment
        mode.customView = View.inflate(fragment.context, 0x7f0c001c, null)
        fragment.actionModeTitle = mode.customView.findViewById<View>(0x7f0900bd) as TextView
        UserDevicesFragment.updateActionModeTitle(fragment)
        fragment.removeButton = menu.findItem(0x7f090299)
        UserDevicesFragment.updateRemoveButton(fragment)
        // Returning false tells the framework the menu was not changed, even though the custom
        // view and the stored references are replaced on each prepare.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == 0x7f090299) {
            val fragment = fragment
            val deviceList = fragment.deviceList
            // Walking the indexes from last to first means removeAt(i) never shifts an item not
            // yet visited. For example, with [a, b, c] and a and c selected, c is removed at index
            // 2 and then a at index 0, leaving [b].
            for (i in deviceList.indices.reversed()) {
                val device = deviceList.get(i)
                if (device.selected) {
                    device.selected = false
                    deviceList.removeAt(i)
                    val linkedMacs = fragment.user.devices
                    // Only the first MAC equal to the device's is removed, and breaking straight
                    // after the removal stops the loop from continuing over the changed
                    // collection.
                    for (mac in linkedMacs) {
                        if (mac == device.macAddress) {
                            linkedMacs.remove(mac)
                            break
                        }
                    }
                }
            }
            val fragment2 = fragment
            fragment2.selectionMode = false
            val adapter = fragment2.adapter
            adapter.multiSelect = false
            adapter.notifyDataSetChanged()
            // Finishing the action mode leads the framework to call onDestroyActionMode, which
            // clears the selection again and shows the floating button.
            val actionMode = fragment.actionMode
            actionMode?.finish()
            fragment.updateEmptyView()
            fragment.updateDeleteMenu()
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        val fragment = fragment
        // Every device is deselected here, including when the mode is dismissed without removing
        // anything.
        val iterator = fragment.deviceList.iterator()
        while (iterator.hasNext()) {
            iterator.next().selected = false
        }
        fragment.selectionMode = false
        val adapter = fragment.adapter
        adapter.multiSelect = false
        adapter.notifyDataSetChanged()
        val floatingButton: FloatingActionButton = fragment.floatingButton
        floatingButton.show()
    }
}
