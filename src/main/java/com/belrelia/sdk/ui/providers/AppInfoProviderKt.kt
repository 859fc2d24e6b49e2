@file:JvmName("AppInfoProviderKt")

package com.belrelia.sdk.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Composition local providing [AppInfoProvider] to AXS SDK Composables.
 *
 * Defaults to an [AppInfoProvider] with `isAxsApp = true`.
 *
 * ## Example usage
 * ```kotlin
 * @Composable
 * fun MyComponent() {
 *     val appInfo = LocalAppInfo.current
 *     if (appInfo.isAxsApp) {
 *         // AXS-branded app
 *     } else {
 *         // White-label app
 *     }
 * }
 * ```
 *
 * @see AppInfoProvider
 */
val LocalAppInfo: ProvidableCompositionLocal<AppInfoProvider> = compositionLocalOf { AppInfoProvider(isAxsApp = true) }
