package com.belrelia.sdk.ui.providers

/**
 * Data class providing information about whether the host app is an AXS-branded app.
 *
 * This is surfaced via [LocalAppInfo] so AXS components can adapt their UI based on
 * whether they are embedded inside an AXS-branded parent app or a white-label app.
 *
 * ## Example usage
 *
 * ```kotlin
 * val appInfo = AppInfoProvider(isAxsApp = true)
 * ```
 *
 * @param isAxsApp `true` if the host app is an AXS-branded parent app,
 *   `false` for a white-label app.
 * @see LocalAppInfo
 */
data class AppInfoProvider(
    val isAxsApp: Boolean
)
