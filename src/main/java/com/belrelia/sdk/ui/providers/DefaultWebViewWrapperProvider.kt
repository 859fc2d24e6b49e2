package com.belrelia.sdk.ui.providers

/**
 * Default no-op implementation of [WebViewWrapperProvider].
 */
internal object DefaultWebViewWrapperProvider : WebViewWrapperProvider
