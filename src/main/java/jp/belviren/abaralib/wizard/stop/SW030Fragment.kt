package jp.belviren.abaralib.wizard.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.usermgt.ui.DispatchingClickListener
import databinding.SingleButtonLayoutBinding
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonLayout
import wizardbase.WizardFragment

/**
 * The stop wizard's last page: the router took the stop request; the button ends the wizard.
 */
class SW030Fragment : WizardFragment() {
    override val screenId: String = "SW030"

    private var viewBinding: SingleButtonLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.simple_singlebuttonscreen_stop_done, container, false) as SingleButtonLayout
        viewBinding = view.viewBinding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any code past the wizards' own ends the wizard with RESULT_OK.
        viewBinding!!.button.setOnClickListener(DispatchingClickListener(this, 21))
    }
}
