package jp.belviren.abaralib.wizard.legacydevice

import android.graphics.RectF
import android.os.Bundle
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseWizardFragment
import databinding.FragmentLd020Binding
import jp.belviren.abaralib.R
import kotlinx.coroutines.launch
import wizard.legacydevice.LegacyDeviceViewModel
import kotlin.math.roundToInt

/**
 * viewModels() gives this fragment its own instance, separate from the activity-scoped one used by
 * LD010 and LD030.
 */
class LD020Fragment : BaseWizardFragment() {
    override fun screenId(): String = "LD020"

    private val viewModel: LegacyDeviceViewModel by viewModels()
    private var binding: FragmentLd020Binding? = null
    /**
     * Must be sorted ascending and assigned before autoSizeText runs, because the search assumes
     * every size below a fitting one also fits.
     */
    private lateinit var mAutoSizeTextSizesInPx: List<Float>
    /**
     * Must be set before autoSizeText runs. A value of -1 skips the line-count and truncation
     * checks.
     */
    private var mMaxLines: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentLd020Binding.bind(inflater.inflate(R.layout.fragment_ld_020, container, false))
        return binding?.root
    }

    // 指定領域に収まる最大の文字サイズを候補の中から二分探索で求めて設定する
    private fun autoSizeText(textView: TextView, width: Int, height: Int) {
        val availableSpace = RectF()
        lifecycleScope.launch {
            availableSpace.setEmpty()
            availableSpace.right = width.toFloat()
            availableSpace.bottom = height.toFloat()
            // Nothing is measured until the view has a layout.
            if (textView.layout != null) {
                var high = mAutoSizeTextSizesInPx.size - 1
                // The search starts at index 1, and index 0 is the fallback when no candidate
                // fits.
                var low = 1
                var bestCandidate = 0
                while (low <= high) {
                    val mid = (low + high) / 2
                    val candidateSize = mAutoSizeTextSizesInPx[mid]
                    val label = binding!!.textInstruction
                    var text: CharSequence = label.text
                    val transformationMethod = label.transformationMethod
                    if (transformationMethod != null) {
                        // Measures the transformed text so the test matches what is actually
                        // drawn.
                        val transformation = transformationMethod.getTransformation(text, label)
                        if (transformation != null) {
                            text = transformation
                        }
                    }
                    // A copy of the label's paint, so trying candidate sizes never changes the
                    // label itself.
                    val paint = TextPaint()
                    paint.set(label.paint)
                    paint.textSize = candidateSize
                    val alignment = label.layout.alignment
                    val length = text.length
                    val layout = StaticLayout.Builder
                        .obtain(text, 0, length, paint, availableSpace.right.roundToInt())
                        .setAlignment(alignment)
                        .setLineSpacing(label.lineSpacingExtra, label.lineSpacingMultiplier)
                        .setIncludePad(label.includeFontPadding)
                        .setBreakStrategy(label.breakStrategy)
                        .setHyphenationFrequency(label.hyphenationFrequency)
                        .setMaxLines(mMaxLines!!)
                        .build()
                    // With a line limit, text fits only if it needs no more lines than the limit
                    // and the last line ends at the text's end, meaning nothing was cut off.
                    val fits = if (mMaxLines != -1 &&
                        (layout.lineCount > mMaxLines!! ||
                                layout.getLineEnd(layout.lineCount - 1) != text.length)
                    ) {
                        false
                    } else {
                        !(layout.height > availableSpace.bottom)
                    }
                    if (fits) {
                        bestCandidate = low
                        low = mid + 1
                    } else {
                        high = mid - 1
                        bestCandidate = high
                    }
                }
                val textSize = mAutoSizeTextSizesInPx[bestCandidate]
                if (textSize != binding!!.textInstruction.textSize) {
                    // The textSize setter takes sp while the candidates are in px. For example,
                    // 42px at scaledDensity 3.0 becomes 14sp.
                    binding!!.textInstruction.textSize =
                        textSize / requireContext().resources.displayMetrics.scaledDensity
                }
            }
        }
    }
}
