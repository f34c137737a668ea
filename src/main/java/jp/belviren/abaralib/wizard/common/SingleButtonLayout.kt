/*
 * Builds a page with the shared header and one primary button. The constructor inflates and binds
 * the template, applies header attributes and button text, and applies padding insets to the root.
 * It registers a SingleButtonLayoutListener when the button container is visible. addView
 * redirects later children into common_layout_container, and viewBinding binds the first child
 * anew on each read.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import databinding.SingleButtonLayoutBinding

import jp.belviren.abaralib.R

import listeners.SingleButtonLayoutListener

/**
 * [CommonLayout]と[Button]が連なったレイアウトです。
 */
class SingleButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in init right after inflation, so it is set before any other member can read it.
     */
    lateinit var binding: SingleButtonLayoutBinding

    init {
        binding = SingleButtonLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_single_button, this))

        CommonLayout.AttributeApplier.applyLayoutAttributes(this, attrs)

        // ボタンの文字列
        context.theme.obtainStyledAttributes(
                attrs,
                ThemeAttributes.buttonAttrs,
                0,
                0).let { attrs ->

            try {
                attrs.getText(0)
                    ?.let { value ->

                        findViewById<Button>(R.id.primary_button).also { it.text = value }
                    }
            } finally {
                attrs.recycle()
            }
        }

        binding.singleButtonRoot.applyPaddingInsets(13, false)

        // ボタン領域が表示されているとき
        if (findViewById<ConstraintLayout>(R.id.container_primary_button).visibility == VISIBLE) {

            binding.singleButtonContent.apply {

                viewTreeObserver
                    .addOnGlobalLayoutListener(SingleButtonLayoutListener(this@SingleButtonLayout))
            }
        }
    }

    /**
     * Children declared inside this layout in XML are added after construction, so they land in
     * common_layout_container once the template is attached.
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
    val viewBinding: SingleButtonLayoutBinding
        get() = children.first().let(SingleButtonLayoutBinding::bind)
}
