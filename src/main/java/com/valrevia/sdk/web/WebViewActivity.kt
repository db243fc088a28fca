/*
 * Hosts one WebView that loads a URL taken from the launching intent. JavaScript is enabled, and a
 * native object is exposed to page scripts under the name nativeApp. onCreate configures the
 * settings first, then installs the page and chrome clients and the JS bridge, and only then
 * resolves and loads the URL. Back presses step through the WebView history before closing the
 * activity. The companion helper loads a further URL into a running instance.
 */
package com.valrevia.sdk.web

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import app.holder.LogHolder
import app.webview.JsMethodRegistry
import app.webview.NativeAppJsInterface
import app.webview.MomoUrlWebViewClient
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.callback.IValreViaLog
import tv.athena.platform.components.AeFragmentActivity

class WebViewActivity : AeFragmentActivity() {

    /**
     * Stays empty when the intent has no target_url extra; a non-empty debug_pay_url extra
     * replaces it.
     */
    private var targetUrl = ""

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var appJsInterface: NativeAppJsInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_web_activity)

        // 使用Webclient显示
        findViewById<WebView>(R.id.web_view).apply {
            val setting = settings
            setting.javaScriptEnabled = true
            setting.cacheMode = WebSettings.LOAD_DEFAULT
            setting.useWideViewPort = true
            setting.domStorageEnabled = true
            setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
            setting.blockNetworkImage = false
            setting.builtInZoomControls = false

            val originUserAgent = setting.userAgentString
            // The SDK tag is appended straight onto the existing agent with no separator, so an
            // agent ending in X becomes XValreViaManager/ followed by the app version.
            setting.userAgentString =
                "${originUserAgent}ValreViaManager/${ValreViaManager.getAppVersion()}"

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // block plain-HTTP content on secure pages
                setting.mixedContentMode =
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            if (ValreViaManager.debuggable) {
                // The setWebContentsDebuggingEnabled API exists only from KITKAT, and it affects
                // every WebView in the process.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }

        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = MomoUrlWebViewClient(
                this@WebViewActivity
            )

            webChromeClient = WebChromeClient()

            val jsMethodRegistry = JsMethodRegistry()
            appJsInterface = NativeAppJsInterface(jsMethodRegistry, this@WebViewActivity)
            // The bridge is registered before loadUrl, so scripts on the first page can already
            // reach nativeApp.
            this.addJavascriptInterface(appJsInterface, "nativeApp")
        }

        targetUrl = intent.getStringExtra("target_url") ?: ""

        val debugPayUrl = intent.getStringExtra("debug_pay_url") ?: ""
        if (debugPayUrl.isNotEmpty()) {
            // The debug URL is used as a prefix and must already contain a query string, because
            // the extra parameters are joined with & rather than ?.
            targetUrl = "$debugPayUrl&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.hdid}&goid=test&iid=1000&in=test"
        }

        // Fall back to the system log when no SDK logger has been set
        val logger: IValreViaLog? = LogHolder.logger
        if (logger == null) {
            Log.i("WebViewActivity", "The target url $targetUrl")
        } else {
            logger.i("WebViewActivity", "The target url $targetUrl")
        }

        findViewById<WebView>(R.id.web_view).loadUrl(targetUrl)
    }

    override fun onBackPressed() {
        // Each press pops one history entry; the activity finishes normally only when no history
        // is left.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }
    }


    companion object {
        @JvmStatic
        fun safeLoadUrl(webActivity: WebViewActivity, url: String) {
            // Empty URLs are ignored, and any exception from the lookup or the load is logged
            // rather than rethrown.
            if (url.isNotEmpty()) {
                try {
                    webActivity.findViewById<WebView>(R.id.web_view).loadUrl(url)
                } catch (e: Exception) {
                    val logger: IValreViaLog? = LogHolder.logger
                    if (logger == null) {
                        Log.e("WebViewActivity", "safetyLoadUrl e: $e")
                    } else {
                        logger.e("WebViewActivity", "safetyLoadUrl e: $e")
                    }
                }
            }
        }
    }
}
