package com.belrelia.sdk.ui

import kotlinx.serialization.Serializable

object AXSWebUI {
    /**
     * Represents a web page to load in the AXS SDK
     *
     * @param url The URL to load
     * @param title [Optional] The title to display
     * @param appRedirectUrl [Optional] The URL to use to redirect back into the app
     * @param handleErrors [Optional, default = false] Whether the web page handles errors
     */
    @Serializable
    data class WebPage(val url: String, val title: String? = null, val appRedirectUrl: String? = null, val handleErrors: Boolean = false)
}
