package com.belrelia.sdk.auth.models

/**
 * The sign-in flow a session came from, as reported to analytics.
 */
enum class AXSLoginFlow {
    Native,
    WebView,
}
