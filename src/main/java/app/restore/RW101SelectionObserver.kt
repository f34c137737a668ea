/*
 * Keeps RW101's button enabled only while its tracker has a selection; a missing tracker counts as
 * no selection.
 */
package app.restore

import androidx.recyclerview.selection.SelectionTracker
import jp.belviren.abaralib.wizard.restore.RW101Fragment

internal class RW101SelectionObserver(
    private val fragment: RW101Fragment
) : SelectionTracker.SelectionObserver<String>() {
    override fun onItemStateChanged(key: String, selected: Boolean) {
        // 個別の項目の変化では何もしない
    }

    override fun onSelectionChanged() {
        fragment.viewBinding!!.button.isEnabled = fragment.tracker?.hasSelection() ?: false
    }
}
