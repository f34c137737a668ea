/*
 * Inflates the rw200 layout under screen id RW200, treats its root as a
 * SingleButtonWithNoticeLayout, and makes that layout's button navigate along the RW200-to-RW150
 * action.
 */
package jp.belviren.abaralib.wizard.restore

import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonWithNoticeLayout
import m3.WizardFragment

/**
 * RW200: the backup is restored; the button leads to RW150, which ends the wizard.
 */
class RW200Fragment : WizardFragment() {

    override val screenId = "RW200"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw200, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonWithNoticeLayout).viewBinding.button.setOnClickListener {
            // The NavController is looked up at click time, so this works only while the fragment
            // sits in the wizard's nav host.
            findNavController().navigate(R.id.action_RW200_to_RW150)
        }
    }
}
