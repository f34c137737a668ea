/*
 * Inflates rw_160 for RW160 and keeps the view inflate returns, which is the parent itself when
 * attach is true; no child view is looked up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.belviren.abaralib.R

/**
 * Views of RW160's page (rw_160).
 */
class Rw160Binding(@JvmField val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): Rw160Binding =
            Rw160Binding(inflater.inflate(R.layout.rw_160, parent, attach))
    }
}
