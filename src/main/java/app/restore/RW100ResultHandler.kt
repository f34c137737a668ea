/*
 * Turns a successful data-set list result into RW100's list. The data sets are reduced to one
 * (product, address) pair per address, shown through MacAddressAdapter, and wired into a
 * SelectionTracker keyed by address strings. The row lookup comes from MacAddressKeyProvider and
 * the keys from SelectionKeyProvider in mode 0, both reading the same array.
 * RW100SelectionObserver reacts to selections. Non-success results and a success without data
 * leave the view untouched.
 */
package app.restore

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ralbezo.RalbeZoResult
import app.usermgt.ui.SortComparator
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.LightDataSet
import jp.belviren.abaralib.wizard.restore.RW100Fragment

// ダウンロードされたDataSetListからPairを作成して出力
class RW100ResultHandler(
    private val fragment: RW100Fragment
) : (RalbeZoResult<*, *>) -> Unit {
    /**
     * On success, builds the MAC address list and its selection tracker. Other results leave the
     * view as it is. A tap on a row while nothing is selected goes to RW100ActivationListener,
     * which selects the row.
     */
    override fun invoke(resource: RalbeZoResult<*, *>) {
        when (resource) {
            is RalbeZoResult.RalbeZoSuccess -> {
                with(fragment) {
                    (resource.data as DataSetList?)?.let { dataSetList ->
                        val result =
                            arrayOfResultPair(dataSetList.list)
                        // The fragment's binding must exist here; a null binding throws.
                        binding!!.macAddrListView.let { recyclerView ->
                            recyclerView.setHasFixedSize(true)
                            val layoutManager = LinearLayoutManager(requireContext())
                            recyclerView.layoutManager = layoutManager
                            val adapter = MacAddressAdapter(result)
                            recyclerView.adapter = adapter
                            recyclerView.addItemDecoration(
                                DividerItemDecoration(requireContext(), layoutManager.orientation)
                            )

                            // Both providers read the same result array, so a key from one maps to
                            // the same row in the other.
                            val keyProvider = SelectionKeyProvider(result, 0)
                            val itemLookup = MacAddressKeyProvider(recyclerView, result)
                            val selectionTracker = SelectionTracker.Builder(
                                "my-selection-id",
                                recyclerView,
                                keyProvider,
                                itemLookup,
                                StorageStrategy.createStringStorage()
                            ).withOnItemActivatedListener(RW100ActivationListener(fragment, 6))
                                .withSelectionPredicate(SelectionPredicates.createSelectAnything())
                                .build()
                            // The tracker is kept in the fragment's stateSaver before any saved
                            // state is applied to it.
                            this.stateSaver = selectionTracker
                            with(selectionTracker) {
                                addObserver(RW100SelectionObserver(fragment))
                            }

                            // Applied only when the fragment holds a saved bundle; otherwise the
                            // new tracker starts with nothing selected.
                            this.savedBundle?.let {
                                this.stateSaver?.onRestoreInstanceState(it)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * MACアドレスごとに重複を除き、ProductとMACアドレスのペアを配列にして返す
 * @param dataSets 対象のデータセットリスト
 * @return 配列
 */
private fun arrayOfResultPair(dataSets: List<LightDataSet>) =
    dataSets.distinctBy { it.macAddress }
        .sortedWith(SortComparator(2))
        .map {
            // distinctBy keeps the first data set per address, so inputs (P1, A), (P2, A), (P3, B)
            // give (P1, A) and (P3, B). After sorting, only the first 1000 pairs are kept.
            Pair(it.product, it.macAddress)
        }
        .take(1000)
        .toTypedArray()
