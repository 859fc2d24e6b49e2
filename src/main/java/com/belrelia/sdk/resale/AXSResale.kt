package com.belrelia.sdk.resale

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.resale.navigation.ResaleNavigation
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

/**
 * The resale plugin the SDK was started with.
 */
@get:JvmName("resale")
inline val AXSSdk.resale: AXSResale get() = get(AXSResale::class)

/** Throws NoSuchElementException when the host registered no resale plugin. */
fun AXSSdk.getResale(): AXSResale = get(AXSResale::class)

/**
 * The resale hub: the member's active and sold listings, over the tickets plugin's orders and
 * listings and the payments plugin's payout accounts.
 */
class AXSResale : AxsSdkUIPlugin(Resale().module) {

    override val graph: AxsNavigationGraph = ResaleNavigation()

    override val dependencies: List<AxsSdkPlugin> = listOf(
        AXSSdkUI(),
        AXSAuth(),
        AXSTickets(),
        AXSPayments(),
    )
}
