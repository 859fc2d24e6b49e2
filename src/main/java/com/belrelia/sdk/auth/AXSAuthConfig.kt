package com.belrelia.sdk.auth

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Settings of the sign-in plugin: the client the web login signs in for, the style of its pages
 * and whether the web login takes the place of the SDK's own sign-in screens.
 */
data class AXSAuthConfig @JvmOverloads constructor(
    val loginClientId: String? = null,
    val style: String? = null,
    val forceWebLogin: Boolean = false,
)

internal fun getDefaultAuthConfig(): AXSAuthConfig = AXSAuthConfig()

/**
 * The plugin's settings as Koin definitions: the config itself and the biometric switch the
 * biometric login provider reads under "BioAuthEnabled".
 */
internal fun authConfig(biometricAuthenticationEnabled: Boolean, config: AXSAuthConfig): Module = module {
    single { config }
    single(named("BioAuthEnabled")) { biometricAuthenticationEnabled }
}
