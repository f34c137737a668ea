/*
 * Restore wizard page RW063 with one button that navigates to RW110. It keeps no state of its own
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
 * RW063: the router that answered is shown; Next confirms it as the target (RW110).
 */
class RW063Fragment : WizardFragment() {

    override val screenId = "RW063"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw063, container, false)

    /**
     * The layout root must be a SingleButtonWithNoticeLayout, or the cast in the next line throws
     * when the view is created. The listener is attached after the base class has handled the
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonWithNoticeLayout).viewBinding.button.setOnClickListener {
            findNavController().navigate(R.id.action_RW063_to_RW110)
        }
    }
}
