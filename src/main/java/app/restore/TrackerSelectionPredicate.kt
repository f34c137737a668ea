package app.restore

import androidx.recyclerview.selection.SelectionTracker

/**
 * RW110's rule: one router at a time; once one is chosen the choice can move to another but not
 * be cleared. [tracker] is handed over after the tracker is built (until then nothing is selected).
 */
class TrackerSelectionPredicate(private val keyProvider: SelectionKeyProvider) : SelectionTracker.SelectionPredicate<String>() {
    var tracker: SelectionTracker<String>? = null

    override fun canSetStateForKey(key: String, nextState: Boolean): Boolean =
        nextState || tracker?.selection?.contains(key) != true

    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        val key = keyProvider.getKey(position) ?: return false
        return canSetStateForKey(key, nextState)
    }

    override fun canSelectMultiple(): Boolean = false
}
