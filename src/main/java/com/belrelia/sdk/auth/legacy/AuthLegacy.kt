package com.belrelia.sdk.auth.legacy

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AxsAuthFlow
import com.belrelia.sdk.auth.LegacyFlowProvider
import com.belrelia.sdk.managers.AppInfoManager
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/** The Koin module of the legacy sign-in plugin; its definitions are in the generated AuthLegacy module. */
@Module
@ComponentScan
class AuthLegacy {
    /**
     * Replaces the sign-in plugin's provider: each sign-in target starts at its legacy entry. The
     * AXS app opens the landing (the chooser) for a plain log-in as well.
     */
    @Single
    fun legacyFlowProvider(appInfoManager: AppInfoManager): LegacyFlowProvider = object : LegacyFlowProvider {
        override val flow: AxsAuthFlow
            get() = AxsAuthFlow(
                module = AXSSdk.get(AXSAuthLegacy::class),
                login = if (appInfoManager.isAxsApp()) AXSAuthLegacyUI.AuthLanding else AXSAuthLegacyUI.LoginEntry,
                signUp = AXSAuthLegacyUI.SignUpEntry,
                loginForClaim = AXSAuthLegacyUI.TransferClaimEntry,
                loginWithEntry = AXSAuthLegacyUI.AuthLanding,
            )
    }
}
