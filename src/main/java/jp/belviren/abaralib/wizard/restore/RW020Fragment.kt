/*
 * Restore wizard page RW020 with one button that navigates to RW040. It keeps no state of its own
 * and gives its screen id to the WizardFragment base.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonWithNoticeLayout
import m3.WizardFragment

/**
 * RW020: signed in to the cloud account; Next lists the account's backups (RW040).
 */
class RW020Fragment : WizardFragment() {

    override val screenId = "RW020"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw020, container, false)

    /**
     * The layout root must be a SingleButtonWithNoticeLayout, or the cast in the next line throws
     * when the view is created. The listener is attached after the base class has handled the
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonWithNoticeLayout).viewBinding.button.setOnClickListener {
            findNavController().navigate(R.id.action_RW020_to_RW040)
        }
    }
}
