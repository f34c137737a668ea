package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.belviren.abaralib.R
import m3.WizardFragment

/**
 * RW020: signed in to the cloud account; Next lists the account's backups (RW040).
 */
class RW020Fragment : WizardFragment() {

    override val screenId = "RW020"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rw020, container, false)
}
