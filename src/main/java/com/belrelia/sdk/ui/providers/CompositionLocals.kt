/*
 * Declares the composition locals that SDK screens read for theme overrides, distance unit,
 * connection state and default images, each with a default used when no provider above sets one.
 */
package com.belrelia.sdk.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.belrelia.sdk.network.state.ConnectionState
import com.belrelia.sdk.shared.models.AXSDistanceUnit

/** The theme overrides the host app gave; none by default. */
val LocalCustomizedTheme: ProvidableCompositionLocal<Customization> = staticCompositionLocalOf { Customization() }

/**
 * Each lowercase property returns the same local object as its capitalized one, and the JvmName
 * keeps the two getters from clashing on the JVM.
 */
@get:JvmName("getLocalCustomizedThemeLocal")
val localCustomizedTheme: ProvidableCompositionLocal<Customization> get() = LocalCustomizedTheme

@get:JvmName("getLocalAppInfoLocal")
val localAppInfo: ProvidableCompositionLocal<AppInfoProvider> get() = LocalAppInfo

/**
 * Made with compositionLocalOf, so a new unit recomposes only the composables that read it, while
 * a static local recomposes the whole provided subtree.
 */
val LocalDistanceUnit: ProvidableCompositionLocal<AXSDistanceUnit> = compositionLocalOf { AXSDistanceUnit.Mile }

val LocalConnection: ProvidableCompositionLocal<ConnectionState> = compositionLocalOf { ConnectionState.Available }

val LocalDefaultImageProvider: ProvidableCompositionLocal<DefaultImageManager> = staticCompositionLocalOf { DefaultImageManager() }
