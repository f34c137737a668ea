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

    /**
     * 0: the button's text, 1 and 2: the header's icon text and text (the page passes them to its
     * common layout as well), 3: the notice's text.
     */
    @JvmField
    val singleButtonWithNoticeAttrs: IntArray = intArrayOf(
        R.attr.wizardButtonText,
        R.attr.wizardIconText,
        R.attr.wizardHeaderText,
        R.attr.wizardNoticeText
    )

    /** 0: the button's text, 1: icon text, 2: header text, 3: icon, 4: show the button area. */
    @JvmField
    val recyclerViewAttrs: IntArray = intArrayOf(
        R.attr.wizardButtonText,
        R.attr.wizardIconText,
        R.attr.wizardHeaderText,
        R.attr.wizardIcon,
        R.attr.wizardShowButton
    )

    /**
     * 0: icon text, 1: header text, 2: the secondary button's text, 3: icon, 4: the primary
     * button's text.
     */
    @JvmField
    val twoButtonsAttrs: IntArray = intArrayOf(
        R.attr.wizardIconText,
        R.attr.wizardHeaderText,
        R.attr.wizardSecondaryButtonText,
        R.attr.wizardIcon,
        R.attr.wizardButtonText
    )

    /** 0: the first button's text, 1: the message, 2: the second button's text, 3: the title. */
    @JvmField
    val termsAttrs: IntArray = intArrayOf(
        R.attr.wizardButtonText,
        R.attr.wizardNoticeText,
        R.attr.wizardSecondaryButtonText,
        R.attr.wizardHeaderText
    )
}
