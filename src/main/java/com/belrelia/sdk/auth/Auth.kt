package com.belrelia.sdk.auth

import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginDisabledManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManagerImpl
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/** The Koin module of the sign-in plugin; its definitions are in the generated Auth module. */
@Module
@ComponentScan
class Auth {
    /** Without the legacy plugin there is no legacy flow; AuthLegacy's provider replaces this one. */
    @Single
    fun legacyFlowProvider(): LegacyFlowProvider = object : LegacyFlowProvider {
        override val flow: AxsAuthFlow? = null
    }

    /**
     * The web log-in when it is on or when there is no legacy flow to fall back to, the legacy
     * e-mail and password flow otherwise. Read on each sign-in, so a flag change applies to the next.
     */
    @Factory
    fun authProvider(legacyFlowProvider: LegacyFlowProvider, webLoginFeatureManager: WebLoginFeatureManager): AxsAuthProvider =
        object : AxsAuthProvider {
            override val authFlow: AxsAuthFlow
                get() = legacyFlowProvider.flow?.takeUnless { webLoginFeatureManager.isWebLoginEnabled() }
                    ?: AxsAuthFlow.webLogin()
        }

    /** A host that turned biometric sign-in off gets the manager that never saves a session. */
    @Factory
    internal fun biometricProvider(
        @Named("BioAuthEnabled") biometricAuthenticationEnabled: Boolean,
        biometricLoginManager: BiometricLoginManagerImpl,
    ): BiometricLoginManager =
        if (biometricAuthenticationEnabled) biometricLoginManager else BiometricLoginDisabledManager()
}
