package jp.belviren.abaralib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The wizard header's horizontal bar: how far through the wizard the page is (0-100).
 */
class WizardProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
