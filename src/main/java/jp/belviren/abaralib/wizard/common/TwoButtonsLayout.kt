/*
 * Builds a page with the shared header and two buttons. The constructor inflates and binds the
 * template, applies header attributes and both button texts, and registers a
 * TwoButtonsLayoutListener when the primary button container is visible. It then applies padding
 * insets to the root. addView sends later children into common_layout_container. getBindingOf
 * returns the binding made in init, while viewBinding binds the first child anew on each read.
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

import databinding.TwoButtonsLayoutBinding

import jp.belviren.abaralib.R

import listeners.TwoButtonsLayoutListener

/**
 * [CommonLayout]と2つの[Button]が連なったレイアウトです。
 */
class TwoButtonsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: TwoButtonsLayoutBinding

    init {
        binding = TwoButtonsLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_two_buttons, this))

        CommonLayout.AttributeApplier.applyLayoutAttributes(this, attrs)

        // twoButtonsAttrs index 2 fills secondary_button and index 4 fills primary_button; absent
        // values keep the template's text.
        context.theme.obtainStyledAttributes(
                attrs,
                ThemeAttributes.twoButtonsAttrs,
                0,
                0).let { attrs ->

            try {
                attrs.getText(2)
                    ?.also { value ->

                        findViewById<Button>(R.id.secondary_button).also { it.text = value }
                    }

                attrs.getText(4)
                    ?.also { value ->

                        findViewById<Button>(R.id.primary_button).also { it.text = value }
                    }
            } finally {
                attrs.recycle()
            }
        }

        // The container's visibility is the template's, since nothing before this line changes it.
        if (findViewById<ConstraintLayout>(R.id.container_primary_button).visibility == VISIBLE) {

            binding.twoButtonsContent.apply {

                viewTreeObserver
                    .addOnGlobalLayoutListener(TwoButtonsLayoutListener(this@TwoButtonsLayout))
            }
        }

        binding.twoButtonsRoot.apply {

            applyPaddingInsets(13, false)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // While the container cannot be found, as when the template is being attached, the child
        // goes to this layout itself.
        val root: ViewGroup? = findViewById(R.id.common_layout_container)

        if (root == null) {
            super.addView(child, index, params)
        } else {
            root.addView(child, index, params)
        }
    }

    companion object BindingCompanion {

        /**
         * [TwoButtonsLayout]のバインディングを返します。
         */
        @JvmStatic
        fun TwoButtonsLayout.getBindingOf(): TwoButtonsLayoutBinding {
            return binding
        }
    }

    /**
     * 第0子ビューからバインディングを生成します。
     */
    val viewBinding: TwoButtonsLayoutBinding
        get() = children.first().let(TwoButtonsLayoutBinding::bind)
}
