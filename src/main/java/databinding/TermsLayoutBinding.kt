package databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView

/**
 * Views of the terms template (custom_template_temporary_two_buttons_with_doubleline_text), as
 * TermsLayout.viewBinding finds them.
 */
class TermsLayoutBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val confirmOk: AppCompatButton,
    @JvmField val showNo: AppCompatButton,
    @JvmField val termsMessageText: TextView
)
