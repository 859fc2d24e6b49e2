package com.belrelia.sdk.resale

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Koin module of the resale plugin; its definitions are in the generated Resale module. */
@Module
@ComponentScan
class Resale
