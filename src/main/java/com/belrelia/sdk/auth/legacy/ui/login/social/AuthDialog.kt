/*
 * Shows a full-screen dialog with a white-background WebView that loads an authentication URL.
 * Before loading, the WebView is set up with JavaScript, automatic images and DOM storage enabled.
 * The given client is installed, and the caller's configure block is applied last, just before the
 * URL loads.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog

import com.belrelia.sdk.ui.theme.AxsColors

@Composable
internal fun AuthDialog(
    url: String,
    client: WebViewClient = WebViewClient(),
    onDismiss: () -> Unit = {},
    configure: WebView.() -> Unit = {}
) {
    Dialog(onDismissRequest = onDismiss) {
        // The factory creates the WebView once, while update runs after creation and may run again
        // on recomposition. Each run reapplies the settings and reloads the URL.
        AndroidView(
            factory = ::WebView,
            modifier = Modifier
                .fillMaxSize()
                .background(AxsColors.white),
            update = { webView ->
                webView.loadAuth(url, client, configure)
            }
        )
    }
}

internal fun WebView.loadAuth(
    url: String,
    client: WebViewClient = WebViewClient(),
    configure: WebView.() -> Unit
) {
    settings.javaScriptEnabled = true
    settings.loadsImagesAutomatically = true
    settings.blockNetworkImage = false
    settings.domStorageEnabled = true
    webViewClient = client
    // This runs after the defaults and the client are set, so it can override either. Because it
    // runs before loadUrl, its changes already apply to the first load.
    configure(this)
    loadUrl(url)
}
