/*
 * Registers a single shared FeatureFlagManagerImpl built from the container's RegionsManager and
 * AppInfoManager.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.features.FeatureFlagManagerImpl
import com.belrelia.sdk.features.FeatureFlags
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The module the annotations of com.belrelia.sdk.features describe: one FeatureFlagManagerImpl,
 * also found as FeatureFlagManager.
 */
public val com_belrelia_sdk_features_FeatureFlags: Module get() = module {
	single { FeatureFlagManagerImpl(get<RegionsManager>(), get<AppInfoManager>()) } bind FeatureFlagManager::class
}

/**
 * Each read of this extension runs the getter above, which builds a fresh Module object every
 * time.
 */
public val FeatureFlags.module: Module get() = com_belrelia_sdk_features_FeatureFlags
