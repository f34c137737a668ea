/*
 * Holds one RW101 data-set row's views: inflate builds element_rw101_dataset and finds the radio
 * image and date text once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.belviren.abaralib.R

/**
 * Views of RW101's row (element_rw101_dataset).
 */
class ElementRw101DatasetBinding(
    @JvmField val root: View,
    @JvmField val radioImage: ImageView,
    @JvmField val dateText: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ElementRw101DatasetBinding {
            // When attach is true inflate returns the parent, so the lookups then search the
            // parent.
            val view = inflater.inflate(R.layout.element_rw101_dataset, parent, attach)
            return ElementRw101DatasetBinding(view, view.findViewById(R.id.radio_image), view.findViewById(R.id.date_text))
        }
    }
}
