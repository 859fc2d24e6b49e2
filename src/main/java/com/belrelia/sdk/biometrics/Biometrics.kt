package com.belrelia.sdk.biometrics

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Koin module of the biometrics managers (its definitions are generated in org.koin.ksp.generated).
 */
@Module
@ComponentScan
class Biometrics
