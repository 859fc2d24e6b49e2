package com.belrelia.sdk.ui.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * The client of the SDK's web pages: injects the cookie consent script and reports whether the
 * main page failed to load, so the screen can show its error overlay.
 */
open class AxsWebPageClient(
    cookieConsentDataProvider: () -> String?,
    private val onErrorStateChanged: (hasLoadingSlowly: Boolean) -> Unit,
) : AxsWebViewClient(cookieConsentDataProvider) {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onErrorStateChanged(false)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only a failure of the page itself counts; a missing image or script does not.
        if (request?.isForMainFrame != false) onErrorStateChanged(true)
    }
}
