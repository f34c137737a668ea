package app.restore

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.OnItemActivatedListener
import jp.belviren.abaralib.wizard.restore.RW100Fragment

/**
 * A tap on a router's row while nothing is selected selects it on RW100's tracker, which moves on
 * to that router's backups. [requestCode] names the caller's use (RW100 passes 6).
 */
class RW100ActivationListener(
    private val fragment: RW100Fragment,
    val requestCode: Int
) : OnItemActivatedListener<String> {
    override fun onItemActivated(item: ItemDetailsLookup.ItemDetails<String>, e: MotionEvent): Boolean {
        val key = item.selectionKey ?: return false
        return fragment.stateSaver?.select(key) ?: false
    }
}
