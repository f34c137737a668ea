package jobs

import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.usermgt.UserListFragment

/**
 * The member list's work in demo mode, where there is no router to write to: kind 2 only ends
 * the progress and reloads the list.
 */
class BackgroundTask(val kind: Int, val shareData: ShareData, val fragment: UserListFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            (activity as BaseActivity).dismissProgressDialog()
            if (fragment.view != null) {
                fragment.reloadFromDatabase()
            }
        }
    }
}
