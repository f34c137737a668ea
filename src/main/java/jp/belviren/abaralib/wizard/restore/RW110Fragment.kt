package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.l_2
import common.NapServResult
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.RecyclerViewLayout
import restoremodel.RestoreListAdapter
import restoremodel.RestoreViewModel
import app.restore.SelectionKeyProvider
import restoremodel.ViewItemDetails
import wizardbase.BaseFragment
import wizardbase.TrackerSelectionPredicate

class RW110Fragment : BaseFragment() {
    /**
     * Assigned only when loadItems emits, so reading it before the first result throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracker : SelectionTracker<String>
    private val viewModel : RestoreViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root of this layout must be a RecyclerViewLayout for the cast in onViewCreated.
        val v = inflater.inflate(R.layout.fragment_rw110, container, false)
        return v
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = (view as RecyclerViewLayout).viewBinding
        val decor = l_2(requireContext())

        viewModel.loadItems(false)
            .observe(viewLifecycleOwner) {
                val result = (it as NapServResult<*>)
                // The result must hold a non-null list; a null value throws here before any view
                // is set up.
                val items = result.value!! as List<*>
                val adp = RestoreListAdapter(items)
                viewBinding.recyclerView.setHasFixedSize(true)
                viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                viewBinding.recyclerView.adapter = adp
                viewBinding.recyclerView.addItemDecoration(decor)

                val keyProvider = SelectionKeyProvider(result.value as List<*>)
                // Needs the tracker, which is handed over once it is built
                val predicate = TrackerSelectionPredicate(keyProvider)
                // The selection id keys the saved selection in the bundle, so it must be unique
                // among trackers in the same activity.
                tracker = SelectionTracker.Builder(
                    "my-selection-id-3",
                    viewBinding.recyclerView,
                    keyProvider,
                    ViewItemDetails(viewBinding.recyclerView),
                    StorageStrategy.createStringStorage()
                ).withOnItemActivatedListener { item, _ ->
                    tracker.select(item.selectionKey!!)
                }.withSelectionPredicate(predicate)
                    .build().apply {
                        addObserver(BindingTrackerCallback(viewBinding, this@RW110Fragment))
                    }
                adp.selectionTracker = tracker
                // The predicate is passed to the builder before the tracker exists, so it can only
                // get the tracker after build().
                predicate.tracker = tracker
                // Runs after the tracker is built. A null bundle, as on a first launch, restores
                // nothing.
                tracker.onRestoreInstanceState(savedInstanceState)
                viewBinding.actionButton.run {
                    // The button is enabled only if a restored selection exists.
                    isEnabled = tracker.hasSelection()
                    setOnClickListener {
                        nextScreen()
                    }
                }
            }
    }
}
