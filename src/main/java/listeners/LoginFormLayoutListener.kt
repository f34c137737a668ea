package listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.LoginFormLayoutBinding
import jp.belviren.abaralib.R

/**
 * After the first layout of a login-form wizard page, pads the form at the bottom by the button
 * area's height, so the submit button does not cover the fields.
 */
class LoginFormLayoutListener(private val binding: LoginFormLayoutBinding, private val layout: ConstraintLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val content = binding.loginFormContent
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val buttonArea = layout.findViewById<ConstraintLayout>(R.id.container_primary_button)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, buttonArea.height)
    }
}
