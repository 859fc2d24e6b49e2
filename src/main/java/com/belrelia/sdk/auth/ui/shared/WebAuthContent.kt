package com.belrelia.sdk.auth.ui.shared

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * A web page of the web log-in (sign-in or sign-out) in a web view. When the page redirects to
 * [completeUrl], the redirect is handed to [onStart] instead of being loaded; closing the page
 * calls [onComplete].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebAuthContent(
    authUrl: String,
    completeUrl: String,
    bannerState: AxsBannerState = rememberBannerState(),
    onStart: (Uri) -> Unit,
    onComplete: () -> Unit,
    setupWebView: (WebView) -> Unit = {},
) {
    val onRedirect = rememberUpdatedState(onStart)
    ToolbarScreenLayout(state = bannerState, onClose = onComplete) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            if (!request.url.toString().startsWith(completeUrl)) return false
                            onRedirect.value(request.url)
                            return true
                        }
                    }
                    setupWebView(this)
                    loadUrl(authUrl)
                }
            },
        )
    }
}

/** The sign-out page: [onDeepLinkReturned] gets the redirect to [redirectUrl]. */
@Composable
fun WebAuthContent(
    url: String,
    redirectUrl: String,
    onBackClicked: () -> Unit,
    onDeepLinkReturned: (Uri) -> Unit,
) = WebAuthContent(
    authUrl = url,
    completeUrl = redirectUrl,
    onStart = onDeepLinkReturned,
    onComplete = onBackClicked,
)
