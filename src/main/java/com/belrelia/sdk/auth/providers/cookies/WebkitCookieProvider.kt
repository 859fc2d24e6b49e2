/*
 * Passes cookie writes, clears and flushes through to the WebView's process-wide CookieManager.
 */
package com.belrelia.sdk.auth.providers.cookies

import android.webkit.CookieManager

/** [CookieProvider] over the WebView's CookieManager. */
class WebkitCookieProvider : CookieProvider {
    /**
     * A getter, so each use fetches the CookieManager instance anew.
     */
    private val cookieManager: CookieManager get() = CookieManager.getInstance()

    override fun setCookie(uri: String, value: String) {
        cookieManager.setCookie(uri, value)
    }

    override fun clearCookies() {
        cookieManager.removeAllCookies(null)
        // Flushed at once, so the removal reaches storage without a separate flushCookies call.
        cookieManager.flush()
    }

    override fun flushCookies() {
        cookieManager.flush()
    }
}
