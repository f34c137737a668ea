package jp.belviren.abaralib.wizard.restore

import androidx.recyclerview.selection.SelectionTracker
import databinding.RecyclerViewLayoutBinding

class BindingTrackerCallback(private val binding: RecyclerViewLayoutBinding, private val fragment: RW110Fragment) : SelectionTracker.SelectionObserver<String>() {
    override fun onItemStateChanged(key: String, selected: Boolean) {
        // Read only, the value is not used
        RW101Fragment.defaultIndex
    }

    override fun onSelectionChanged() {
        // The button is recomputed from the tracker on every change.
        binding.button.isEnabled = fragment.tracker.hasSelection()
    }
}
