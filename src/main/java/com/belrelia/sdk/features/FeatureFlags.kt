package com.belrelia.sdk.features

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Koin module of the feature flags plugin. */
@Module
@ComponentScan
class FeatureFlags
