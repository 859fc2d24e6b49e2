package com.belrelia.sdk.regions

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Koin module of the regions plugin; its definitions are in the generated Regions module. */
@Module
@ComponentScan
class Regions
