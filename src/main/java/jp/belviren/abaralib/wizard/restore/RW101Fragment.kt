package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.selection.SelectionTracker
import databinding.RecyclerViewLayoutBinding
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.RecyclerViewLayout
import app.restore.DataSetAdapter
import restoremodel.RestoreArgs
import restoremodel.RestoreViewModel
import restoremodel.ValueHandler
import wizardbase.BaseFragment

class RW101Fragment : BaseFragment() {
    var viewBinding: RecyclerViewLayoutBinding? = null
    var adapter : DataSetAdapter?  = null
    var tracker : SelectionTracker<String>? = null
    var savedState : Bundle? = null

    private  val viewModel: RestoreViewModel by activityViewModels()

    val args: RestoreArgs by navArgs()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.recycler_view_layout, container, false)
        // The layout root must be a RecyclerViewLayout; any other root makes this cast throw
        // ClassCastException.
        viewBinding = (v as RecyclerViewLayout).viewBinding
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped here and must not be used
        // after this point.
        viewBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tracker stays null until something assigns it, and in that case no selection is
        // written to the bundle.
        tracker?.onSaveInstanceState(outState)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding!!.actionButton.setOnClickListener { nextScreen() }

        // Kept because the data set arrives later through the observer, after this method has
        // returned.
        savedState = savedInstanceState
        // Bound to the view lifecycle, so no updates arrive after onDestroyView has cleared the
        // binding.
        viewModel.loadDataSet(false).observe(viewLifecycleOwner, Observer(ValueHandler(this)))
    }

    companion object {
        const val defaultIndex = 0
        private val TAG = RW101Fragment::class.simpleName
    }
}
