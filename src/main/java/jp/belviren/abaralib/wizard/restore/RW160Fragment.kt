/*
 * Shows a single-button restore screen through view binding and holds the binding only between
 * onCreateView and onDestroyView. When the view is created, it observes the view model's
 * license-disabled LiveData for as long as the view lives and copies each value into the warning
 * flag, then routes button clicks to the dispatcher.
 */
package jp.belviren.abaralib.wizard.restore

import app.usermgt.ui.DispatchingClickListener
import databinding.Rw160Binding
import databinding.SingleButtonLayoutBinding
import app.restore.RestoreViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BaseWizardFragment

class RW160Fragment : BaseWizardFragment() {

    private var _binding: Rw160Binding? = null

    val viewModel: RestoreViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return Rw160Binding.inflate(inflater, container, false).let {
            _binding = it
            return@let it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from keeping the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLicenseDisabledLiveData(false)
            .observe(viewLifecycleOwner) { viewModel.setIsWarn(it) }
        // Binding the root again as SingleButtonLayoutBinding requires the rw_160 root to match
        // that layout.
        SingleButtonLayoutBinding.bind(view).button
            .setOnClickListener(DispatchingClickListener(this, 17))
    }

    companion object {
        val TAG: String? = RW160Fragment::class.simpleName
    }
}
