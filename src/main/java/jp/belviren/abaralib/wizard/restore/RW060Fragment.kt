/*
 * Shows a bundled HTML page in a WebView with a button that dispatches code 12+1, i.e. 13, through
 * DispatchingClickListener. The page is served from app assets by WebViewAssetLoader under the
 * appassets.androidplatform.net domain. JavaScript is enabled, and force dark follows the system
 * night mode when the WebView supports it. binding exists only between onCreateView and
 * onDestroyView, and onViewCreated relies on that.
 */
package jp.belviren.abaralib.wizard.restore

import app.dialog.applyPaddingInsets
import app.usermgt.ui.DispatchingClickListener
import databinding.RW060Binding
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import jp.belviren.abaralib.R
import m3.WizardFragment

class RW060Fragment : WizardFragment() {

    override val screenId = "RW060"

    /**
     * Non-null only from onCreateView until onDestroyView. The !! uses in onViewCreated depend on
     * this window.
     */
    private var binding: RW060Binding? = null

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = inflater.inflate(R.layout.rw060, container, false)
        val viewBinding = RW060Binding.bind(b)
        binding = viewBinding

        // setup webview
        val webView = viewBinding.webView
        webView.settings.javaScriptEnabled = true

        // setup force dark
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_YES turns force dark on, and
            // any other value turns it off.
            val nightModeFlags =
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            WebSettingsCompat.setForceDark(
                webView.settings,
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
            )
        }
        // Each feature is checked separately because older WebView providers may support neither
        // or only one. This strategy darkens only by the page's own dark theme; without one the
        // page renders in its default theme.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            WebSettingsCompat.setForceDarkStrategy(
                webView.settings,
                WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
            )
        }

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view binding so the destroyed view hierarchy is not kept by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies padding insets to the root using applyPaddingInsets with 13 and false.
        binding!!.rw060Root.applyPaddingInsets(13, false)

        // setup callback to load html
        // assets/rw060/StationRadar_RW060.html
        val webViewClient = InterceptingWebViewClient(
            WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(requireContext()))
                .build()
        )
        // The client is set before loadUrl so the very first request goes through the asset
        // loader.
        binding!!.webView.webViewClient = webViewClient
        // Under the handler for "/assets/", this URL resolves to
        // assets/rw060/StationRadar_RW060.html in the app package.
        binding!!.webView.loadUrl("https://appassets.androidplatform.net/assets/rw060/StationRadar_RW060.html")

        // setup callback to button
        binding!!.button.setOnClickListener(
            DispatchingClickListener(
                this,
                13
            )
        )
    }

    /**
     * アセットへのリクエストをWebViewAssetLoaderで処理する
     */
    class InterceptingWebViewClient(private val interceptor: WebViewAssetLoader) :
        WebViewClientCompat() {
        /**
         * The loader returns null for URLs outside its domain and paths, and the WebView then
         * loads those itself.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return interceptor.shouldInterceptRequest(request.url)
        }

        /**
         * Older WebView versions call this string overload, so the URL is parsed and sent to the
         * same loader.
         */
        @Suppress("DEPRECATION")
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return interceptor.shouldInterceptRequest(Uri.parse(url))
        }
    }

    companion object
}
