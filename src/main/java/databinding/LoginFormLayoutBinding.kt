package databinding

import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of the login-form wizard template (custom_template_login_form): two fields and the
 * submit button. The root is the form's content.
 */
class LoginFormLayoutBinding(
    @JvmField val loginFormContent: ConstraintLayout,
    @JvmField val usernameInput: EditText,
    @JvmField val passwordInput: EditText,
    @JvmField val submitButton: AppCompatButton
)
