/*
 * Looks up the registered dashboard plugin from AXSSdk and builds the Koin module that provides
 * its config.
 */
@file:JvmName("AXSFanAccountDashboardKt")

package com.belrelia.sdk.fa.dashboard

import com.belrelia.sdk.AXSSdk
import org.koin.dsl.module

inline val AXSSdk.dashboard: AXSFanAccountDashboard get() = get(AXSFanAccountDashboard::class)

internal fun buildModule(config: AXSDashboardConfig?) = module {
    // A null config falls back to no options and the default skin.
    single<AXSDashboardConfig> { config ?: AXSDashboardConfig(emptyList()) }
}
