package jp.belviren.abaralib.wizard.legacydevice

import android.graphics.RectF
import android.os.Bundle
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.dialog.ErrorDialog
import app.typing.RouterVendor
import base.BaseWizardFragment
import constants.Constants
import databinding.FragmentLd020Binding
import jp.belviren.abaralib.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.decodesettinglib.generic.CommonContainer
import kotlinx.coroutines.launch
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import results.DecryptError
import wizard.legacydevice.DecryptAsSettingCoroutine
import wizard.legacydevice.DownloadSettingCoroutine
import wizard.legacydevice.LegacyDeviceViewModel
import java.io.File
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * Shares the activity-scoped view model with LD010 and LD030 (LD030 reads the setting read here).
 */
class LD020Fragment : BaseWizardFragment() {
    override fun screenId(): String = "LD020"

    internal val viewModel: LegacyDeviceViewModel by activityViewModels()
    var binding: FragmentLd020Binding? = null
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

    override fun onDestroyView() {
        binding?.webView?.destroy()
        binding = null
        super.onDestroyView()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The router's own page (the router the app signed in to) hands over its settings file as
        // a download; its links open in the web view.
        binding!!.webView.webViewClient = WebViewClient()
        binding!!.webView.loadUrl(Constants.routerWebUrl(requireContext()) + "/")
        binding!!.webView.setDownloadListener { url, _, _, _, _ -> downloadSettingFile(android.net.Uri.parse(url).path!!) }
    }

    /**
     * Fetches the settings file at [fileName] on the router's page (DownloadSettingCoroutine, with
     * the router login's password) into the cache, then decrypts and reads it; a failure shows the
     * error.
     */
    fun downloadSettingFile(fileName: String) {
        val result = MutableLiveData<RalbeZoResult<ByteArray, RalbeZoError>>()
        result.observe(viewLifecycleOwner) { fetched ->
            when (fetched) {
                is RalbeZoResult.RalbeZoSuccess -> {
                    val file = File(requireContext().cacheDir, File(fileName).name)
                    file.writeBytes(fetched.data!!)
                    decryptSettingFile(file.path)
                }
                else -> ErrorDialog(fetched.error!!.getMessage(requireContext())).show(parentFragmentManager, "LD020Error")
            }
        }
        lifecycleScope.launch { DownloadSettingCoroutine(result, fileName, ShareData.instance.password, viewModel).run() }
    }

    /**
     * Decrypts the settings file at [path] in place (DecryptAsSettingCoroutine, key the router's
     * LAN MAC), then reads it (ActionHandler kind 2 observes the decrypt result); a failure shows
     * the decrypt error.
     */
    fun decryptSettingFile(path: String) {
        val result = MutableLiveData<RalbeZoResult<Boolean, DecryptError>>()
        result.observe(viewLifecycleOwner) { decrypted ->
            when (decrypted) {
                is RalbeZoResult.RalbeZoSuccess -> readSettingFile(path)
                else -> ErrorDialog(decrypted.error!!.getMessage(requireContext())).show(parentFragmentManager, "LD020Error")
            }
        }
        System.loadLibrary("abaralib-jni")
        try {
            DecryptAsSettingCoroutine(result, path, viewModel.macAddress.toString(), viewModel).run()
        } catch (e: IllegalStateException) {
            // A model with no parser has no decryptor either and fails as a parse failure does.
            ErrorDialog(getString(R.string.ld020_parse_error)).show(parentFragmentManager, "LD020Error")
        }
    }

    /**
     * Reads the settings file at [path] with the parser its model takes (ActionHandler kind 2),
     * keeps the setting with the router's hardware switch, mode and MAC, then goes on to LD030.
     */
    fun readSettingFile(path: String) {
        viewModel.settingFilePath.value = path
        val vendor = RouterVendor.fromModelName(viewModel.productName)
        val data = File(path).readBytes()
        // Only FilteredText files lose control bytes (but tab, LF and CR) and non-ASCII bytes.
        val text = if (vendor == RouterVendor.FilteredText) {
            String(data.filter { it >= 0 && it != 0x7f.toByte() && (it >= 0x20 || it == 0x09.toByte() || it == 0x0a.toByte() || it == 0x0d.toByte()) }.toByteArray(), Charsets.UTF_8)
        } else {
            String(data, Charsets.UTF_8)
        }
        try {
            // An unknown model gives a null vendor and fails as a parse failure does.
            val setting = (vendor ?: throw Exception("Unsupported model")).parse(text)
            setting.common_container.Hardware_sw = CommonContainer.HardwareSwitch.Unknown
            setting.common_container.Mode = viewModel.mode
            setting.common_container.Hardware_macaddr = viewModel.macAddress
            viewModel.setting.value = setting
        } catch (e: Exception) {
            ErrorDialog(getString(R.string.ld020_parse_error)).show(parentFragmentManager, "LD020Error")
            return
        }
        viewModel.settingBytes.value = data
        viewModel.integrityData.value = MessageDigest.getInstance("SHA-256").digest(data)
        findNavController().navigate(R.id.action_LD020Fragment_to_LD030Fragment, null)
        binding!!.webView.destroy()
    }
}
