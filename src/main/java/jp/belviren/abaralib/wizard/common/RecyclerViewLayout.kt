/*
 * Builds a list page whose header comes from the CommonLayout attributes and whose primary button
 * area can be hidden by an attribute. The constructor inflates and binds the template, sets the
 * header and button text, and sets the button container's visibility. It registers a
 * RecyclerViewLayoutListener only when that container is visible, then uses the same visibility to
 * pick which view gets padding insets. getBindingOf exposes the binding made in init, while
 * getViewBinding binds the first child anew on each call.
 */
package jp.belviren.abaralib.wizard.common

import app.dialog.applyPaddingInsets

import styles.ThemeAttributes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import databinding.RecyclerViewLayoutBinding

import jp.belviren.abaralib.R

import listeners.RecyclerViewLayoutListener

/**
 * [CommonLayout]のヘッダー属性とボタンを持つ、リスト用のレイアウトです。
 *
 *   * ボタン領域の表示/非表示を属性で設定できます（既定値は表示）。
 */
class RecyclerViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Set once in init from the view that inflate returns; getBindingOf reads it.
     */
    private val binding: RecyclerViewLayoutBinding

    init {
        binding = RecyclerViewLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.custom_template_temporary_recycler_view, this))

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

        // ボタン領域の表示/非表示
        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttributes.recyclerViewAttrs,
            0,
            0).let { attrs ->

            try {
                // Index 4 of recyclerViewAttrs defaults to true. False gives INVISIBLE rather than
                // GONE, so the button area keeps its space.
                val visibility =
                    attrs.getBoolean(4, true)
                        .let { if (it) VISIBLE else INVISIBLE }

                findViewById<ConstraintLayout>(R.id.container_primary_button).apply {

                    this.visibility = visibility
                }
            } finally {
                attrs.recycle()
            }
        }

        val visible =
            findViewById<ConstraintLayout>(R.id.container_primary_button)
                .visibility == VISIBLE

        if (visible) {

            binding.recyclerViewContent.apply {

                viewTreeObserver
                    .addOnGlobalLayoutListener(RecyclerViewLayoutListener(this@RecyclerViewLayout))
            }
        }

        // This must run after the visibility is set, because it pads recyclerViewRoot when the
        // button area is visible and insetRoot otherwise.
        setupRecyclerView(context)
    }

    private fun setupRecyclerView(context: Context) {

        val confirm: View =
            findViewById(R.id.container_primary_button)

        if (confirm.visibility == VISIBLE) {

            binding.recyclerViewRoot.apply {

                applyPaddingInsets(13, false)
            }
        } else {

            binding.insetRoot.applyPaddingInsets(13, false)
        }
    }

    companion object BindingCompanion {

        /**
         * [RecyclerViewLayout]のバインディングを返します。
         */
        @JvmStatic
        fun RecyclerViewLayout.getBindingOf(): RecyclerViewLayoutBinding {
            return binding
        }
    }

    /**
     * 第0子ビューからバインディングを生成します。
     */
    fun getViewBinding(): RecyclerViewLayoutBinding {
        val head = children.first()
        return RecyclerViewLayoutBinding.bind(head)
    }
}
