/*
 * Inflates the rw180 layout as a wizard page, then binds the created view as a single-button
 * layout and gives its button a dispatching listener built from this fragment and code 19.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.usermgt.ui.DispatchingClickListener
import base.BaseWizardFragment
import databinding.SingleButtonLayoutBinding
import jp.belviren.abaralib.R

/** RW180: its button (DispatchingClickListener 19) starts the restore (RW130). */
class RW180Fragment : BaseWizardFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw180, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root must hold the views the binding expects, or bind throws.
        SingleButtonLayoutBinding.bind(view).button.setOnClickListener(DispatchingClickListener(this, 19))
    }
}
