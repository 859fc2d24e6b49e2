/*
 * Plugs the feature-flags Koin module into the SDK as a plugin that depends on regions.
 */
package com.belrelia.sdk.features

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.regions.AXSRegions

import org.koin.ksp.generated.module

/**
 * Module for feature flags.
 */
class AXSFeatureFlags : AxsSdkPlugin(FeatureFlags().module) {
	override val priority: Priority = Priority.Top
	override val dependencies = listOf(AXSRegions())

	override suspend fun init() {
		// The flag manager's init returns before the base plugin's init runs.
		koinProvider().get<FeatureFlagManagerImpl>().init()
		super.init()
	}
}
