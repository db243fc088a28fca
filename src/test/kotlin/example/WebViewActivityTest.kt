/*
 * Opens WebViewActivity through Robolectric with a single URL extra and checks what its WebView
 * loads, its settings and back handling, the URL override for momo links, and the "nativeApp"
 * JavaScript bridge. target_url is loaded as given. debug_pay_url is loaded with the logged-in
 * manager's values appended as query parameters. GameHost supplies the launching activity and the
 * login dialog.
 */
package example

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import app.webview.MomoUrlWebViewClient
import app.webview.NativeAppJsInterface
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val host = GameHost()

    /**
     * setup() runs the activity through create, start and resume, so the WebView has been told its
     * URL before the test reads lastLoadedUrl.
     */
    private fun open(extra: String, url: String): WebViewActivity {
        val intent = Intent(host.activity, WebViewActivity::class.java).putExtra(extra, url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun webView(activity: WebViewActivity) = activity.findViewById<WebView>(R.id.web_view)

    /**
     * Each request is a main-frame GET with a user gesture and no headers; only the URL varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTargetAndDebugPayUrlsAndGoesBack() {
        val page = open("target_url", "https://www.publisher.example/page")
        val view = webView(page)
        assertEquals("https://www.publisher.example/page", shadowOf(view).lastLoadedUrl)
        // JavaScript and DOM storage are on, mixed content is never allowed, and the user agent
        // ends with the manager's name and version.
        assertTrue(view.settings.javaScriptEnabled && view.settings.domStorageEnabled)
        assertTrue(view.settings.userAgentString.endsWith("ValreViaManager/1.0.0"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)

        // With history, back calls goBack once and leaves the activity open; without history, back
        // finishes it.
        shadowOf(view).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertFalse(page.isFinishing)
        shadowOf(view).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // Logs in as guest before opening the pay page; the expected URL carries getOpt() and hdid
        // as read after that login, joined with '&' because the given URL already has a query.
        host.loginDialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        host.loginDialog.findViewById<View>(R.id.guest_login_iv).performClick()
        val pay = open("debug_pay_url", "https://pay.publisher.example/p?id=1")
        assertEquals("https://pay.publisher.example/p?id=1&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.hdid}&goid=test&iid=1000&in=test",
            shadowOf(webView(pay)).lastLoadedUrl)
    }

    @Test
    fun momoLinkWithoutTheAppShowsTheInstallToast() {
        val page = open("target_url", "https://www.publisher.example/pay")
        val client = shadowOf(webView(page)).webViewClient as MomoUrlWebViewClient
        // No installed app handles momo: under Robolectric, yet the client still claims the link
        // by returning true, shows the install toast and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), request("momo://app?action=pay")))
        assertEquals(page.getString(R.string.toast_install_momo), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)
        // An https URL is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView(page), request("https://www.publisher.example/next")))
    }

    @Test
    fun nativeAppBridgeLoadsUrls() {
        val page = open("target_url", "https://www.publisher.example/start")
        val bridge = shadowOf(webView(page)).getJavascriptInterface("nativeApp") as NativeAppJsInterface
        bridge.invoke("loadUrl", "https://www.publisher.example/next")
        // Bridge calls are checked only after the main looper idles, so any work they post to the
        // main thread has run by then.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.publisher.example/next", shadowOf(webView(page)).lastLoadedUrl)
        bridge.invoke("loadUrl", "")
        bridge.invoke("closePage", "https://www.publisher.example/other")
        shadowOf(Looper.getMainLooper()).idle()
        // Neither the empty URL nor closePage with another URL changes the last loaded URL.
        assertEquals("https://www.publisher.example/next", shadowOf(webView(page)).lastLoadedUrl)
    }
}
