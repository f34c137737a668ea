package app.restore

import jp.belviren.abaralib.wizard.restore.RW099Fragment
import ralbezo.RalbeZoResult

/** RW099's read of the backup on opening (kind 17): once it ends, either button may be used. */
internal class ResetRetryCount(private val fragment: RW099Fragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 17 && result !is RalbeZoResult.RalbeZoPending) {
            fragment.setButtonsEnabled(true)
        }
    }
}
