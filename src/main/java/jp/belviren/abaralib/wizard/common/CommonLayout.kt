/*
 * Builds a wizard page frame with a header (icon or icon text, circular and linear progress bars,
 * header text) above a container for page content. It also places a center guideline a quarter of
 * the way down the screen height that remains after the status, action and navigation bars. The
 * constructor inflates the template, applies header attributes through AttributeApplier and
 * measures the screen. It then checks the required views and moves the guideline, throwing if any
 * view is missing. addView sends later children into the container, and the other wizard layouts
 * reuse AttributeApplier for the same header attributes.
 */
package jp.belviren.abaralib.wizard.common

import util.WindowManagerProvider

import styles.ThemeAttributes

import views.ListUtils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView

import jp.belviren.abaralib.R
import jp.belviren.abaralib.view.WizardProgressBar

import kotlin.math.roundToInt

/**
 * シンプルなヘッダーを含むレイアウトです。
 *
 * ステータスバー・アクションバー・ナビゲーションバーを除いた画面の高さをもとに、ガイドラインの位置を調整します。
 */
class CommonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        // This must come first, because the attribute step and the view check below both look up
        // views from this template.
        LayoutInflater.from(context).inflate(R.layout.custom_template_common_layout, this)

        AttributeApplier.applyLayoutAttributes(this, attrs)

        val windowManagerProvider = WindowManagerProvider(context)

        // API 30+ reads the current window bounds, while older versions read the display's real
        // size. Both include the system bar areas, which are subtracted below.
        val maxHeight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManagerProvider.windowManager.currentWindowMetrics.bounds.height()
            } else {
                val point = Point()
                windowManagerProvider.windowManager.defaultDisplay.getRealSize(point)
                point.y
            }
        // On API 30+ this is the top system-bar inset, counted even when the bars are hidden.
        // Older versions read the platform status_bar_height dimension by name.
        val insetStatusBar =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManagerProvider.windowManager.currentWindowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top
            } else {
                val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                context.resources.getDimensionPixelSize(identifier)
            }
        // resolveAttribute fills the TypedValue from the theme's actionBarSize, and its resourceId
        // is then converted to pixels.
        val insetActionBar = TypedValue()
            .also { context.theme.resolveAttribute(android.R.attr.actionBarSize, it, true) }
            .resourceId.let(context.resources::getDimensionPixelSize)
        val insetNavigationBar =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManagerProvider.windowManager.currentWindowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).bottom
            } else {
                val identifier = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                context.resources.getDimensionPixelSize(identifier)
            }

        // ガイドラインは、バーを除いた高さの0.25の位置に置きます。
        val centerThreshold = (maxHeight - (insetStatusBar + insetActionBar) - insetNavigationBar) * 0.25

        // 必須の子ビューを順に確認し、最初に見つからなかったIDを返します。
        val missingId: Int? = run {
            // A failed lookup returns its ID from run at once, so later views are not checked and
            // the guideline is left unchanged.
            if (ListUtils.findChildViewById<ConstraintLayout>(this, R.id.common_layout_root) == null) return@run R.id.common_layout_root
            if (ListUtils.findChildViewById<Guideline>(this, R.id.common_layout_top_guideline) == null) return@run R.id.common_layout_top_guideline
            if (ListUtils.findChildViewById<NestedScrollView>(this, R.id.common_layout_scroll) == null) return@run R.id.common_layout_scroll
            if (ListUtils.findChildViewById<Guideline>(this, R.id.common_layout_bottom_guideline) == null) return@run R.id.common_layout_bottom_guideline
            if (ListUtils.findChildViewById<ConstraintLayout>(this, R.id.common_layout_container) == null) return@run R.id.common_layout_container
            if (ListUtils.findChildViewById<TextView>(this, R.id.wizard_header_icon_text) == null) {
                return@run R.id.wizard_header_icon_text
            }
            val centerGuideline = ListUtils.findChildViewById<Guideline>(this, R.id.center_guideline)
                ?: return@run R.id.center_guideline
            if (ListUtils.findChildViewById<ImageView>(this, R.id.wizard_header_icon) == null) {
                return@run R.id.wizard_header_icon
            }
            if (ListUtils.findChildViewById<ProgressBar>(this, R.id.wizard_header_circular_progressbar) == null) {
                return@run R.id.wizard_header_circular_progressbar
            }
            if (ListUtils.findChildViewById<Flow>(this, R.id.wizard_header_flow) == null) return@run R.id.wizard_header_flow
            if (ListUtils.findChildViewById<TextView>(this, R.id.wizard_header_header_text) == null) {
                return@run R.id.wizard_header_header_text
            }
            if (ListUtils.findChildViewById<WizardProgressBar>(this, R.id.wizard_header_linear_progressbar) == null) {
                return@run R.id.wizard_header_linear_progressbar
            }

            // Example: a 2400 px screen with a 96 px status bar, a 168 px action bar and a 144 px
            // navigation bar gives (2400 − 264 − 144) × 0.25 = 498.0. The guideline therefore
            // begins 498 px from the top, rounded to the nearest pixel.
            centerGuideline.setGuidelineBegin(centerThreshold.roundToInt())
            null
        }

        // The exception names the first missing view by its full resource name and stops
        // construction.
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }

    /**
     * コンテナビューが存在する場合は、子ビューをそのコンテナに追加します。
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // While the container cannot be found, as when the template itself is being attached, the
        // child goes to this layout. Afterwards, children such as those nested in this layout's
        // XML go into the container.
        val root: ViewGroup? = findViewById(R.id.common_layout_container)

        if (root == null) {
            super.addView(child, index, params)
        } else {
            root.addView(child, index, params)
        }
    }

    /**
     * The indices passed to the getters below are positions in ThemeAttributes.commonLayoutAttrs,
     * and the target layout must already hold the header views.
     */
    object AttributeApplier {

        /**
         * 共通ヘッダーの属性を[layout]に適用します。
         */
        fun applyLayoutAttributes(layout: ConstraintLayout, set: AttributeSet?) {
            val attrs = layout.context.theme.obtainStyledAttributes(
                set,
                ThemeAttributes.commonLayoutAttrs,
                0,
                0
            )

            // The TypedArray is recycled in finally, even if a lookup throws, and must not be read
            // afterwards.
            try {
                // Index 5 is the header text and index 0 the icon text. getText returns null when
                // an attribute is unset, so the template's text stays.
                attrs.getText(5)?.also {

                    val message: TextView =
                        layout.findViewById(R.id.wizard_header_header_text)

                    message.text = it
                }

                attrs.getText(0)?.also {

                    val iconText: TextView =
                        layout.findViewById(R.id.wizard_header_icon_text)

                    iconText.text = it
                }

                // ImageViewにsrc注入
                attrs.getResourceId(1, -1)
                    .takeIf { it != -1 }
                    ?.also {

                        // This is reached only when index 1 holds a resource ID, since -1 is the
                        // default meaning none was given.
                        val icon: ImageView =
                            layout.findViewById(R.id.wizard_header_icon)

                        icon.setImageResource(it)
                    }

                // Index 4 defaults to false, so the circular bar stays hidden unless requested.
                // Hiding it also resets the header text's translationX to 0.
                attrs.getBoolean(4, false)
                    .let { SHOW ->

                        val icon: ProgressBar =
                            layout.findViewById(R.id.wizard_header_circular_progressbar)

                        icon.visibility =
                            if (SHOW) View.VISIBLE
                            else run {

                                layout.findViewById<TextView>(R.id.wizard_header_header_text)
                                    .translationX = 0f

                                View.GONE
                            }
                    }

                // Index 2 sets the linear bar's progress, which is 0 when the attribute is absent.
                attrs.getInt(2, 0).let { progress ->

                    val progressbar: WizardProgressBar =
                        layout.findViewById(R.id.wizard_header_linear_progressbar)

                    progressbar.progress = progress
                }

                // Unlike the circular bar, index 3 defaults to true. False uses GONE, so the bar
                // takes no space.
                attrs.getBoolean(3, true)
                    .let { SHOW ->

                        val progressbar: WizardProgressBar =
                            layout.findViewById(R.id.wizard_header_linear_progressbar)

                        progressbar.visibility =
                            if (SHOW) View.VISIBLE
                            else View.GONE
                    }
            } finally {
                attrs.recycle()
            }
        }
    }
}
