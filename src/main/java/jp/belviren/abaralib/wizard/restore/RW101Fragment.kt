/*
 * Shows the restore wizard's list screen and starts the restore query through the activity-wide
 * RestoreViewModel, whose LiveData feeds a ValueHandler built around this fragment. The view
 * binding lives only between onCreateView and onDestroyView. The button passes the tracker's first
 * selected key to the view model and moves on to RW060.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.selection.SelectionTracker
import databinding.RecyclerViewLayoutBinding
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.RecyclerViewLayout
import app.restore.DataSetAdapter
import app.restore.RW101FragmentArgs
import app.restore.RestoreViewModel
import app.restore.ValueHandler
import m3.WizardFragment

class RW101Fragment : WizardFragment() {
    var viewBinding: RecyclerViewLayoutBinding? = null
    var adapter : DataSetAdapter?  = null
    var tracker : SelectionTracker<String>? = null
    var savedState : Bundle? = null

    val viewModel: RestoreViewModel by activityViewModels()

    val args: RW101FragmentArgs by navArgs()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.recycler_view_layout, container, false)
        // The layout's root must be a RecyclerViewLayout, or this cast throws ClassCastException.
        viewBinding = (v as RecyclerViewLayout).getViewBinding()
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment outlives its view, so the binding is dropped here and rebuilt in the next
        // onCreateView.
        viewBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no tracker yet, nothing of the selection is saved.
        tracker?.onSaveInstanceState(outState)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! relies on onCreateView having run, which the fragment lifecycle ensures.
        viewBinding!!.button.setOnClickListener { nextScreen() }

        savedState = savedInstanceState
        viewModel.startRestore(false).observe(viewLifecycleOwner, Observer(ValueHandler(this)))
    }

    /** The selected backup is the one restored; the restore conditions (RW060) come next. */
    private fun nextScreen() {
        // With no tracker or an empty selection, `return` runs before the assignment, so
        // selectedDataSetId is left unchanged and nothing navigates.
        viewModel.selectedDataSetId.value = tracker?.selection?.firstOrNull() ?: return
        findNavController().navigate(R.id.action_RW101_to_RW060)
    }

    companion object {
        const val defaultIndex = 0
        private val TAG = RW101Fragment::class.simpleName
    }
}
