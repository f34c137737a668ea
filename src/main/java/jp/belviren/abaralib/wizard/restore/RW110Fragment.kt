/*
 * Lists the access points returned by the view model's connect call and lets the user pick one of
 * them through a SelectionTracker with string keys. Each emission of that LiveData builds a new
 * adapter and tracker and wires them into the RecyclerView. The predicate is created first and
 * given the finished tracker afterwards, because the tracker needs the predicate when it is built.
 * On the button, nextScreen matches the selected key against apList by MAC string and stores that
 * MAC and the AP name. It then reads the backup info and navigates to RW160 on success or RW099 on
 * failure.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import jp.belviren.ralbezo.JNIInterface.APInfo
import ralbezo.RalbeZoResult
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.RecyclerViewLayout
import app.restore.RestoreListAdapter
import app.restore.RestoreViewModel
import app.restore.SelectionKeyProvider
import app.restore.ViewItemDetails
import m3.WizardFragment
import app.restore.TrackerSelectionPredicate

class RW110Fragment : WizardFragment() {
    /**
     * Set only inside the connect observer. The button's listener is attached after that
     * assignment, so nextScreen never sees it uninitialised.
     */
    lateinit var tracker : SelectionTracker<String>
    private val viewModel : RestoreViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_rw110, container, false)
        return v
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = (view as RecyclerViewLayout).getViewBinding()
        val decor = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        viewModel.connect(false)
            .observe(viewLifecycleOwner) {
                val result = (it as RalbeZoResult<*, *>)
                // The result's data must be a non-null List, or this line throws.
                val items = result.data!! as List<*>
                val adp = RestoreListAdapter(items)
                viewBinding.macAddrListView.setHasFixedSize(true)
                viewBinding.macAddrListView.layoutManager = LinearLayoutManager(requireContext())
                viewBinding.macAddrListView.adapter = adp
                viewBinding.macAddrListView.addItemDecoration(decor)

                // Built from the same list as the adapter, so keys and rows stay aligned.
                // nextScreen compares the selected keys with MAC strings.
                val keyProvider = SelectionKeyProvider(result.data as List<APInfo>)
                // Needs the tracker, which is handed over once it is built
                val predicate = TrackerSelectionPredicate(keyProvider)
                // The selection id is the key the tracker uses in the saved-state bundle. String
                // storage matches the String key type.
                tracker = SelectionTracker.Builder(
                    "my-selection-id-3",
                    viewBinding.macAddrListView,
                    keyProvider,
                    ViewItemDetails(viewBinding.macAddrListView),
                    StorageStrategy.createStringStorage()
                ).withOnItemActivatedListener { item, _ ->
                    tracker.select(item.selectionKey!!)
                }.withSelectionPredicate(predicate)
                    .build().apply {
                        addObserver(BindingTrackerCallback(viewBinding, this@RW110Fragment))
                    }
                adp.selectionTracker = tracker
                predicate.tracker = tracker
                // Runs only once the tracker exists. With a null bundle, as on a first display, no
                // selection is restored.
                tracker.onRestoreInstanceState(savedInstanceState)
                viewBinding.button.run {
                    // The initial enabled state follows any selection that was just restored.
                    isEnabled = tracker.hasSelection()
                    setOnClickListener {
                        nextScreen()
                    }
                }
            }
    }

    /**
     * The selected router is the restore's target; the backup is read (and the target's licence)
     * for RW160, or RW099 offers to read it again.
     */
    private fun nextScreen() {
        // Without a selection the click does nothing.
        val mac = tracker.selection.firstOrNull() ?: return
        // If apList is null or has no entry with this MAC, the method returns before any
        // view-model state changes.
        val target = viewModel.apList.value?.firstOrNull { it.getLAN_macAddresstoString() == mac } ?: return
        viewModel.selectedMacAddress.value = mac
        viewModel.targetName.value = target.apName
        // Pending and other results fall to the empty branch, so navigation happens only on a
        // Success or Failure emission.
        viewModel.loadBackupInfo(fireWallCheck = true).observe(viewLifecycleOwner) {
            when (it) {
                is RalbeZoResult.RalbeZoSuccess -> findNavController().navigate(R.id.action_RW110_to_RW160)
                is RalbeZoResult.RalbeZoFailure -> findNavController().navigate(R.id.action_RW110_to_RW099)
                else -> {}
            }
        }
    }
}
