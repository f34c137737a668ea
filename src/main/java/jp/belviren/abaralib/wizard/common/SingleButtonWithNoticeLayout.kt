/*
 * Builds a page with the shared header, a notice text and one primary button. The constructor
 * inflates and binds the template, applies header attributes, and reads the notice and button text
 * from singleButtonWithNoticeAttrs. It registers a SingleButtonWithNoticeLayoutListener when the
 * button container is visible, then applies padding insets to the root. addView sends later
 * children into common_layout_container, and viewBinding binds the first child anew on each read.
 */
package jp.belviren.abaralib.wizard.common

import app.dialog.applyPaddingInsets

import styles.ThemeAttributes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import databinding.SingleButtonWithNoticeLayoutBinding

import jp.belviren.abaralib.R

import listeners.SingleButtonWithNoticeLayoutListener

/**
 * [CommonLayout]とお知らせのテキスト、[Button]が連なったレイアウトです。
 */
class SingleButtonWithNoticeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    lateinit var binding: SingleButtonWithNoticeLayoutBinding

    init {
        binding =
                SingleButtonWithNoticeLayoutBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_single_button_notice, this))

        CommonLayout.AttributeApplier.applyLayoutAttributes(this, attrs)

        // One TypedArray serves both strings: index 3 fills secondary_text and index 0 fills the
        // primary button. An absent value leaves the template's text.
        context.theme.obtainStyledAttributes(
                attrs,
                ThemeAttributes.singleButtonWithNoticeAttrs,
                0,
                0).let { attrs ->

            try {
                // お知らせの文字列
                attrs.getText(3)
                    ?.also { value ->

                        findViewById<TextView>(R.id.secondary_text).text = value
                    }

                // ボタンの文字列
                attrs.getText(0)
                    ?.also { value ->

                        findViewById<Button>(R.id.primary_button).text = value
                    }
            } finally {
                attrs.recycle()
            }
        }

        // The listener is added only for a visible button container. Nothing above changes that
        // visibility, so it comes from the template.
        if (findViewById<ConstraintLayout>(R.id.container_primary_button).visibility == VISIBLE) {

            binding.noticeContent.apply {

                viewTreeObserver
                    .addOnGlobalLayoutListener(SingleButtonWithNoticeLayoutListener(this@SingleButtonWithNoticeLayout))
            }
        }

        binding.singleButtonWithNoticeRoot.apply {

            applyPaddingInsets(13, false)
        }
    }

    /**
     * Until the container exists, the child is attached to this layout, which is how the template
     * itself is added.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val root: ViewGroup? = findViewById(R.id.common_layout_container)

        if (root == null) {
            super.addView(child, index, params)
        } else {
            root.addView(child, index, params)
        }
    }

    /**
     * 第0子ビューからバインディングを生成します。
     */
    val viewBinding: SingleButtonWithNoticeLayoutBinding
        get() = children.first().let(SingleButtonWithNoticeLayoutBinding::bind)
}
