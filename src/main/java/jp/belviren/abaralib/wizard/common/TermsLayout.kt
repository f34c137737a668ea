/*
 * Builds a terms page with a title, a scrollable message and two buttons, without the shared
 * header attributes or a layout listener. The constructor inflates the template, fills the title,
 * message and button text from termsAttrs, and applies padding insets to terms_root. viewBinding
 * checks the required views under the first child on every read and builds a TermsLayoutBinding,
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
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import databinding.TermsLayoutBinding

import jp.belviren.abaralib.R

/**
 * スクロール可能な規約文と2つのボタンが並んだレイアウトです。
 */
class TermsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_two_buttons_with_doubleline_text, this)

        // termsAttrs indices used are 3 for the title, 1 for the message, 0 for confirm_ok and 2
        // for show_no. Each absent value keeps the template's text.
        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttributes.termsAttrs,
            0,
            0).apply {

            try {
                getText(3)?.also {

                    val termsTitle: TextView =
                        findViewById(R.id.terms_title)

                    termsTitle.text = it
                }

                getText(1)?.also {

                    val termsMessage: TextView =
                        findViewById(R.id.terms_message)

                    termsMessage.text = it
                }

                getText(0)?.also {

                    val confirmOk: Button =
                        findViewById(R.id.confirm_ok)

                    confirmOk.text = it
                }

                getText(2)?.also {

                    val showNo: Button =
                        findViewById(R.id.show_no)

                    showNo.text = it
                }
            } finally {
                recycle()
            }
        }

        run {

            val top: View =
                findViewById(R.id.terms_root)

            top.apply {

                applyPaddingInsets(13, false)
            }
        }
    }

    /**
     * 第0子ビューから必須の子ビューを取得し、バインディングを生成します。
     */
    val viewBinding: TermsLayoutBinding
        get() {
            // first() throws NoSuchElementException when this layout has no child.
            val head = children.first()

            // Checks stop at the first missing view. When all views are present, the return inside
            // run leaves the getter with a new binding, so the throw below runs only for a missing
            // view.
            val missingId: Int = run {
                val confirmOk = ListUtils.findChildViewById<AppCompatButton>(head, R.id.confirm_ok)
                    ?: return@run R.id.confirm_ok
                if (ListUtils.findChildViewById<Space>(head, R.id.confirm_ok_space) == null) return@run R.id.confirm_ok_space
                val showNo = ListUtils.findChildViewById<AppCompatButton>(head, R.id.show_no)
                    ?: return@run R.id.show_no
                // The binding takes terms_message_text, while terms_message, which init fills from
                // the attributes, is only checked for presence.
                val termsMessageText = ListUtils.findChildViewById<TextView>(head, R.id.terms_message_text)
                    ?: return@run R.id.terms_message_text
                if (ListUtils.findChildViewById<TextView>(head, R.id.terms_message) == null) return@run R.id.terms_message
                // This throws ClassCastException if the first child is not a ConstraintLayout, and
                // the later checks do not run in that case.
                val root = head as ConstraintLayout
                if (ListUtils.findChildViewById<ScrollView>(head, R.id.terms_scroll) == null) return@run R.id.terms_scroll
                if (ListUtils.findChildViewById<TextView>(head, R.id.terms_title) == null) return@run R.id.terms_title

                return TermsLayoutBinding(root, confirmOk, showNo, termsMessageText)
            }

            throw NullPointerException("Missing required view with ID: " + head.resources.getResourceName(missingId))
        }
}
