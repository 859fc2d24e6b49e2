package com.belrelia.sdk.payments

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.navigation.PaymentsNavigation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.getModule

/**
 * Registers the generated Koin module for Payments when the plugin is set up.
 */
class AXSPayments : AxsSdkUIPlugin(Payments().getModule()) {
    override val graph: AxsNavigationGraph = PaymentsNavigation()
    /**
     * Plugins this one relies on: shared UI and auth (the legacy auth plugin is of another
     * version and stays out of the build).
     */
    override val dependencies = listOf<AxsSdkUIPlugin>(
        AXSSdkUI(),
        AXSAuth(),
    )

    /**
     * Resolved through koinProvider() on every read; this class keeps no reference.
     */
    val manager: PaymentsManager
        get() = koinProvider().get()
}

fun AXSSdk.getPayments(): AXSPayments = get(AXSPayments::class)
