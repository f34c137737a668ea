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

    /**
     * Unlike the other layouts, this one does not apply the CommonLayout header attributes.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_two_buttons_with_doubleline_text, this)

        // The indices are positions in ThemeAttributes.termsAttrs: 3 is the title, 1 the message,
        // and 0 and 2 the two buttons. An absent value leaves the template's text.
        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttributes.termsAttrs,
            0,
            0).apply {

            try {
                getText(3)?.also {

                    val termsTitle: TextView =
                        findViewById(2131297300)

                    termsTitle.text = it
                }

                getText(1)?.also {

                    val termsMessage: TextView =
                        findViewById(2131297298)

                    termsMessage.text = it
                }

                getText(0)?.also {

                    val confirmOk: Button =
                        findViewById(2131296458)

                    confirmOk.text = it
                }

                getText(2)?.also {

                    val showNo: Button =
                        findViewById(2131296628)

                    showNo.text = it
                }
            } finally {
                recycle()
            }
        }

        run {

            // The view with this ID must exist, because the insets are applied to it.
            val top: View =
                findViewById(2131297301)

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
            // children.first() throws NoSuchElementException if this layout has no children.
            val head = children.first()

            // The returns inside run are non-local. On success they leave the getter with the
            // binding, so reaching the throw means a check failed.
            val missingId: Int = run {
                val confirmOk = ListUtils.findChildViewById<AppCompatButton>(head, 2131296458)
                    ?: return@run 2131296458
                if (ListUtils.findChildViewById<Space>(head, 2131296459) == null) return@run 2131296459
                val showNo = ListUtils.findChildViewById<AppCompatButton>(head, 2131296628)
                    ?: return@run 2131296628
                val termsMessageText = ListUtils.findChildViewById<TextView>(head, 2131297297)
                    ?: return@run 2131297297
                if (ListUtils.findChildViewById<TextView>(head, 2131297298) == null) return@run 2131297298
                // The first child must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                val root = head as ConstraintLayout
                if (ListUtils.findChildViewById<ScrollView>(head, 2131297299) == null) return@run 2131297299
                if (ListUtils.findChildViewById<TextView>(head, 2131297300) == null) return@run 2131297300

                return TermsLayoutBinding(root, confirmOk, showNo, termsMessageText)
            }

            throw NullPointerException("Missing required view with ID: " + head.resources.getResourceName(missingId))
        }
}
