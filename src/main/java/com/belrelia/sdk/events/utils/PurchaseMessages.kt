package com.belrelia.sdk.events.utils

import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * Hands each message the purchase page posts through its "Android" bridge
 * (`Android.postMessage(json)`) to [onMessage].
 */
fun WebView.onPurchaseMessage(onMessage: (String) -> Unit) {
    addJavascriptInterface(object {
        // The page calls this from its own thread; only annotated methods are visible to it.
        @JavascriptInterface
        fun postMessage(message: String) = onMessage(message)
    }, "Android")
}
