package styles

import jp.belviren.abaralib.R

/**
 * The attribute sets the wizard layouts read from their XML. Each array is in the order of the
 * indices the layouts read.
 */
object ThemeAttributes {
    /** 0: the button's text. */
    @JvmField
    val buttonAttrs: IntArray = intArrayOf(R.attr.wizardButtonText)

    /** 0: icon text, 1: icon, 2: progress, 3: show the bar, 4: show the spinner, 5: header text. */
    @JvmField
    val commonLayoutAttrs: IntArray = intArrayOf(
        R.attr.wizardIconText,
        R.attr.wizardIcon,
        R.attr.wizardProgress,
        R.attr.wizardShowProgress,
        R.attr.wizardShowSpinner,
        R.attr.wizardHeaderText
    )

    // issue 15
    /** 0: the button's text, 3: the notice text (1 and 2 are not read). */
    @JvmField
    val singleButtonWithNoticeAttrs: IntArray = intArrayOf(
        R.attr.wizardButtonText,
        R.attr.wizardIconText,
        R.attr.wizardHeaderText,
        R.attr.wizardNoticeText
    )
}
