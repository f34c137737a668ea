/*
 * Builds RW101's backup list once reading the backup list succeeds. It filters the backups, then
 * wires an adapter, a touch lookup and a single-selection tracker to the recycler view, and then
 * seeds the selection. The tracker is shared with the fragment and the adapter, and
 * RW101SelectionObserver follows its changes.
 */
package app.restore

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.wizard.restore.RW101Fragment
import ralbezo.RalbeZoResult

/**
 * RW101's list: the backups of the router picked on RW100 (by its MAC address), one selectable at
 * a time. The backup preselected on RW040 stays selected when it is among them; a saved selection
 * is restored over it.
 */
class ValueHandler(private val fragment: RW101Fragment) : (RalbeZoResult<*, *>) -> Unit {
    override fun invoke(resource: RalbeZoResult<*, *>) {
        // Pending and failure results leave the screen untouched, so only a success builds the
        // list.
        if (resource !is RalbeZoResult.RalbeZoSuccess) {
            return
        }
        val dataSetList = resource.data as DataSetList? ?: return
        with(fragment) {
            // Only backups whose MAC address matches the router chosen on RW100 are shown, and
            // with no match the list is empty.
            val dataSets = dataSetList.list.filter { it.macAddress == args.macAddressToRestore }.toTypedArray()
            val recyclerView = viewBinding!!.macAddrListView
            val layoutManager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = layoutManager
            val dataSetAdapter = DataSetAdapter(dataSets)
            recyclerView.adapter = dataSetAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), layoutManager.orientation))
            val lookup = object : ItemDetailsLookup<String>() {
                override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
                    val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
                    // A touch outside any row, or on a view holder of another type, gives null, so
                    // the tracker ignores it.
                    val holder = recyclerView.getChildViewHolder(view) as? DataSetAdapter.DataSetViewHolder ?: return null
                    return object : ItemDetails<String>() {
                        override fun getPosition(): Int = holder.adapterPosition

                        override fun getSelectionKey(): String = holder.dataSetId
                    }
                }
            }
            // The tracker's id keys its saved state, and the key provider is built over the same
            // filtered array as the adapter, so positions and keys agree.
            val selectionTracker = SelectionTracker.Builder(
                "rw101-selection",
                recyclerView,
                SelectionKeyProvider(dataSets, 1),
                lookup,
                StorageStrategy.createStringStorage()
            ).withSelectionPredicate(SelectionPredicates.createSelectSingleAnything())
                .build()
            tracker = selectionTracker
            dataSetAdapter.selectionTracker = selectionTracker
            selectionTracker.addObserver(RW101SelectionObserver(this))
            viewModel.selectedDataSetId.value?.takeIf { id -> dataSets.any { it.id == id } }
                ?.let { selectionTracker.select(it) }
            savedState?.let { selectionTracker.onRestoreInstanceState(it) }
            // The button starts enabled only if the preselection or the restored state left a
            // backup selected.
            viewBinding!!.button.isEnabled = selectionTracker.hasSelection()
        }
    }
}
