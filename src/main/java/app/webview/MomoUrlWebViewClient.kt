package app.webview

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.log.YLog
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity

class MomoUrlWebViewClient(val activity: WebViewActivity) : WebViewClient() {
    // For API 21 and later
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // Get the requested URL
        val url = request?.url?.toString()

        YLog.info("WebViewActivity", "shouldOverrideUrlLoading url : $url")
        // Each branch inside returns true, so the WebView never tries to load this scheme itself,
        // even when the app is missing or the launch throws.
        if (url != null && url.startsWith("momo://")) {
            // A null launch intent means the package is not installed.
            if(activity.packageManager.getLaunchIntentForPackage("com.mservice") == null){
                Toast.makeText(activity, R.string.toast_install_momo, Toast.LENGTH_SHORT).show()
                return true
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                // Start the deep link intent
                activity.startActivity(intent)
            }catch (e:Exception){
                YLog.info("WebViewActivity", "start $url failed")
            }
            return true
        }
        // Handle other URLs normally
        return super.shouldOverrideUrlLoading(view, request)
    }
}
