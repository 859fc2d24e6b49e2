package com.belrelia.sdk.events.managers

import android.content.Context
import android.net.Uri
import com.belrelia.sdk.api.HostResolver

/** The host patterns ("*.example.com", "host:*") whose purchase pages open in the app's WebView. */
internal interface InAppPurchaseDataProvider {
    val supportedPatterns: List<String>
}

/**
 * The purchase pages are served by the SDK's web host, under the API base URL setting, so its
 * host (with any port) is the one pattern.
 */
internal class WebHostPurchaseDataProvider(private val context: Context) : InAppPurchaseDataProvider {
    override val supportedPatterns: List<String>
        get() = listOfNotNull(Uri.parse(HostResolver.baseUrl(context)).authority?.takeIf { it.isNotBlank() })
}
