package app.webview

import android.webkit.JavascriptInterface
import app.log.YLog
import com.valrevia.sdk.web.WebViewActivity

/**
 * Added to the WebView as "nativeApp": a page calls nativeApp.invoke(method, arg), and the method
 * runs on the UI thread.
 */
class NativeAppJsInterface(private val registry: JsMethodRegistry, private val activity: WebViewActivity) {

    @JavascriptInterface
    fun invoke(method: String, arg: String) {
        activity.runOnUiThread {
            // An unknown name is only logged; the page gets no error back.
            if (!registry.call(method, activity, arg)) {
                YLog.info("WebViewActivity", "no native method $method")
            }
        }
    }
}
