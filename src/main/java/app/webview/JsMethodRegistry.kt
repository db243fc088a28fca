package app.webview

import com.valrevia.sdk.web.WebViewActivity

/**
 * The native methods that a page may call by name through NativeAppJsInterface.
 */
class JsMethodRegistry {
    /**
     * Maps a method name to an action. Every action takes the page's activity and one string
     * argument.
     */
    private val methods = HashMap<String, (WebViewActivity, String) -> Unit>()

    init {
        // loadUrl is the only name registered. Its argument goes to WebViewActivity.safeLoadUrl.
        methods["loadUrl"] = { activity, url -> WebViewActivity.safeLoadUrl(activity, url) }
    }

    /** Runs the named method with its argument; false when there is no such method. */
    fun call(name: String, activity: WebViewActivity, arg: String): Boolean {
        // Unknown names run nothing.
        val method = methods[name] ?: return false
        method(activity, arg)
        return true
    }
}
