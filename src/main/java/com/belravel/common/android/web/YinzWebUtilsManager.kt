package com.belravel.common.android.web

/**
 * Helper singleton to expose objects from this SDK to web views embedded throughout the app.
 */
object YinzWebUtilsManager {

    /**
     * Both are lateinit, so reading either before initYinzWebUtilsManager runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewClient: YinzBaseWebViewClient
    lateinit var jsInterface: YinzBaseWebInterface

    @JvmStatic
    fun initYinzWebUtilsManager(webViewClient: YinzBaseWebViewClient, jsInterface: YinzBaseWebInterface) {
        this.webViewClient = webViewClient
        this.jsInterface = jsInterface
    }
}
