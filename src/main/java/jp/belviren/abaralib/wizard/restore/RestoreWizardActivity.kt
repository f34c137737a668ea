package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.hostWizard

/**
 * The restore wizard (RW010 sign-in, then the account's backups), started from the menu tab. Its
 * pages share app.restore.RestoreViewModel.
 */
class RestoreWizardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.RW010_title)
        val container = FrameLayout(this)
        container.id = R.id.restore_wizard_container
        setContentView(container)
        hostWizard(savedInstanceState, R.id.restore_wizard_container, R.navigation.nav_restore)
    }
}
