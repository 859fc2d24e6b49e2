package com.belrelia.sdk.fa.dashboard

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Koin module for the Fan Account Dashboard UI component.
 */
@Module
@ComponentScan
class FanAccountDashboard
