/*
 * Shows a URL in an Android WebView with JavaScript and DOM storage enabled, optionally wiping
 * cookies, cache, history and form data first. The view's tag links factory and update: update
 * loads the URL only when no fresh session is asked for, or after the cookie callback has set the
 * tag to true.
 */
package com.dranotix.authenticationsdk.internal.ui.components

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun ComposeWebView(
    context: Context,
    url: String,
    forceNewSession: Boolean = false,
    webViewClient: WebViewClient? = null
) {
    // The URL is loaded in update, which runs after factory has built the view; with
    // forceNewSession it is first loaded once the cookie removal has completed.
    AndroidView(
        factory = {
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                if (forceNewSession) {
                    CookieManager.getInstance().removeAllCookies {
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        clearHistory()
                        clearCache(true)
                        clearFormData()
                        if (webViewClient != null) this.webViewClient = webViewClient
                        // Marks the wipe as done so update may load the URL on later
                        // recompositions; until then the tag is null and update skips loading.
                        tag = true
                        loadUrl(url)
                    }
                } else {
                    // Without forceNewSession the client is attached at once, and update performs
                    // the first load.
                    if (webViewClient != null) this.webViewClient = webViewClient
                }
            }
        },
        update = {
            if (!forceNewSession || it.tag == true) it.loadUrl(url)
        }
    )
}
