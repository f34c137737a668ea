/*
 * Starts the restore from the shared RestoreViewModel each time the view is created and passes
 * every result to RW100ResultHandler, tied to the view's lifecycle. The layout root is a
 * RecyclerViewLayout whose binding is kept until the view is destroyed. savedBundle holds the
 * state passed in at creation, and stateSaver, once set, writes its selection into the outgoing
 * state.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.selection.SelectionTracker
import databinding.RecyclerViewLayoutBinding
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.RecyclerViewLayout
import app.restore.RW100ResultHandler
import app.restore.RestoreViewModel
import m3.WizardFragment

class RW100Fragment : WizardFragment() {

    companion object {
        @JvmField
        val defaultValue = 0

        init {
            // クラス名を参照する（結果は使わない）
            RW100Fragment::class.simpleName
        }
    }

    var stateSaver: SelectionTracker<String>? = null
    var savedBundle: Bundle? = null

    val viewModel: RestoreViewModel by activityViewModels()

    var binding: RecyclerViewLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the layout's root is not a RecyclerViewLayout.
        return inflater.inflate(R.layout.abaralib_wizard_restore_rw100, container, false).also { rootView ->
            binding = (rootView as RecyclerViewLayout).getViewBinding()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Does nothing until stateSaver has been assigned.
        stateSaver?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null on a first creation, so readers of savedBundle must handle null.
        savedBundle = savedInstanceState

        viewModel.startRestore(false).run {
            observe(viewLifecycleOwner, RW100ResultHandler(this@RW100Fragment))
        }
    }

}
