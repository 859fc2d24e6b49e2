package com.belrelia.sdk.ui.providers

import android.webkit.WebView

/**
 * Interface for optional WebView wrapping.
 *
 * Implement this interface to register WebViews for monitoring, analytics,
 * or modification.
 *
 * ## Usage
 * ```kotlin
 * val webViewWrapper = object : WebViewWrapperProvider {
 *     override fun registerWebView(webView: WebView) {
 *         // Custom configuration (logging, debugging, analytics)
 *     }
 * }
 * ```
 *
 * ## Default Behavior
 * The default implementation, [DefaultWebViewWrapperProvider], performs no operation.
 */
interface WebViewWrapperProvider {

    /**
     * Registers a WebView with this provider.
     *
     * The default implementation does nothing.
     *
     * @param webView The WebView instance to register.
     */
    fun registerWebView(webView: WebView) {
    }
}
