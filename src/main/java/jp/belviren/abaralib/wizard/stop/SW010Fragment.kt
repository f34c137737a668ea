/*
 * Shows the SW010 step of the stop wizard as a single-button screen whose button hands clicks to a
 * DispatchingClickListener. The view model is shared with the activity.
 */
package jp.belviren.abaralib.wizard.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import databinding.SingleButtonLayoutBinding

import app.usermgt.ui.DispatchingClickListener

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonLayout

import stopwizard.StopWizardViewModel

import wizardbase.WizardFragment

class SW010Fragment : WizardFragment() {
    override val screenId: String = "SW010"

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var viewBinding: SingleButtonLayoutBinding? = null
    private val viewModel: StopWizardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.simple_singlebuttonscreen_stop, container, false) as SingleButtonLayout
        viewBinding = view.viewBinding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener receives this fragment and code 20. The binding must already have been set
        // by onCreateView.
        viewBinding!!.button.setOnClickListener(DispatchingClickListener(this, 20))
    }

    companion object {
        const val defaultIndex = 0

        init {
            // Result is not kept
            SW010Fragment::class.simpleName
        }
    }
}
