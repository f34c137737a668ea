/*
 * Builds a login page from a template holding the shared header, username and password fields with
 * labels, and a primary button. The constructor inflates the template, applies header attributes
 * and button text, and registers a LoginFormLayoutListener on the form content when the button
 * container is visible. It then applies padding insets to container_box. getViewBinding checks the
 * required views under the first child in a fixed order and builds a new LoginFormLayoutBinding,
 * throwing for the first one that is missing.
 */
package jp.belviren.abaralib.wizard.common

import app.dialog.applyPaddingInsets

import styles.ThemeAttributes

import views.ListUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children

import databinding.LoginFormLayoutBinding

import jp.belviren.abaralib.R

import listeners.LoginFormLayoutListener

/**
 * [CommonLayout]と中身の[EditText]要素が並列されたレイアウトです。
 */
class LoginFormLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_template_login_form, this)

        CommonLayout.AttributeApplier.applyLayoutAttributes(this, attrs)

        // ボタンの文字列
        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttributes.buttonAttrs,
            0,
            0).apply {

            try {
                // Index 0 of buttonAttrs is the primary button text; when it is unset, the
                // template's text stays.
                getText(0)?.also {

                    val button: Button =
                        findViewById(R.id.primary_button)
                    button.text = it
                }
            } finally {
                recycle()
            }
        }

        // The container's visibility comes from the template, since nothing above changes it.
        // getViewBinding is called here, so a missing required view fails construction.
        if (findViewById<ConstraintLayout>(R.id.container_primary_button).visibility == VISIBLE) {
            val viewBinding = getViewBinding()
            viewBinding.loginFormContent.viewTreeObserver
                .addOnGlobalLayoutListener(LoginFormLayoutListener(viewBinding, this))
        }

        val loginFormRoot: View = findViewById(R.id.container_box)
        loginFormRoot.applyPaddingInsets(13, false)
    }

    /**
     * 第0子ビューから必須の子ビューを取得し、バインディングを生成します。
     */
    fun getViewBinding(): LoginFormLayoutBinding {
        // first() throws NoSuchElementException when this layout has no child.
        val head = children.first()

        // If every view is found, the return inside run leaves getViewBinding with the binding.
        // run yields an ID only after a failed lookup, so the throw below runs only in that case.
        val missingId: Int = run {
            if (ListUtils.findChildViewById<CommonLayout>(head, R.id.login_form_header) == null) return@run R.id.login_form_header
            val firstEditText = ListUtils.findChildViewById<EditText>(head, R.id.login_form_username)
                ?: return@run R.id.login_form_username
            val secondEditText = ListUtils.findChildViewById<EditText>(head, R.id.login_form_password)
                ?: return@run R.id.login_form_password
            if (ListUtils.findChildViewById<Guideline>(head, R.id.login_form_start_guideline) == null) return@run R.id.login_form_start_guideline
            if (ListUtils.findChildViewById<Guideline>(head, R.id.login_form_end_guideline) == null) return@run R.id.login_form_end_guideline
            // This throws ClassCastException if the first child is not a ConstraintLayout, before
            // the later checks run.
            val root = head as ConstraintLayout
            val button = ListUtils.findChildViewById<AppCompatButton>(head, R.id.primary_button)
                ?: return@run R.id.primary_button
            if (ListUtils.findChildViewById<ConstraintLayout>(head, R.id.container_primary_button) == null) {
                return@run R.id.container_primary_button
            }
            if (ListUtils.findChildViewById<Space>(head, R.id.login_form_space) == null) return@run R.id.login_form_space
            if (ListUtils.findChildViewById<TextView>(head, R.id.login_form_username_label) == null) return@run R.id.login_form_username_label
            if (ListUtils.findChildViewById<TextView>(head, R.id.login_form_password_label) == null) return@run R.id.login_form_password_label

            return LoginFormLayoutBinding(root, firstEditText, secondEditText, button)
        }

        throw NullPointerException("Missing required view with ID: " + head.resources.getResourceName(missingId))
    }
}
