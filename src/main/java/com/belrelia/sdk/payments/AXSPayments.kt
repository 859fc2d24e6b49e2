package com.belrelia.sdk.payments

import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.legacy.AXSAuthLegacy
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.navigation.PaymentsNavigation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

/**
 * Registers the generated Koin module for Payments when the plugin is set up.
 */
class AXSPayments : AxsSdkUIPlugin(Payments().module) {
    override val graph: AxsNavigationGraph = PaymentsNavigation()
    /**
     * Plugins this one relies on: shared UI, auth and legacy auth.
     */
    override val dependencies = listOf<AxsSdkUIPlugin>(
        AXSSdkUI(),
        AXSAuth(),
        AXSAuthLegacy()
    )

    /**
     * Resolved through koinProvider() on every read; this class keeps no reference.
     */
    val manager: PaymentsManager
        get() = koinProvider().get()
}
