/*
 * Provides the account plugin for the SDK. Its dependency modules combine the generated Account
 * module with a module that holds the optional Config. It exposes the account navigation graph and
 * lists the plugins it needs. Config carries feature toggles and an optional background gradient,
 * which can be built from Compose colors or color strings. The plugin is explicit only when a
 * config was given, and barcode and bank look up managers from its Koin provider.
 */
package com.belrelia.sdk.account

import androidx.compose.ui.graphics.Color

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.account.fanaccount.AXSFanAccount
import com.belrelia.sdk.account.navigation.AccountNavigation
import com.belrelia.sdk.covid.AXSCovid
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.notifications.AXSNotifications
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph

import org.koin.dsl.module
import org.koin.ksp.generated.module

class AXSAccount(val config: Config? = null) : AxsSdkUIPlugin(Account().module + ui(config)) {
    override val graph: AxsNavigationGraph = AccountNavigation()

    data class Config(
        val inboxNotificationsEnabled: Boolean = false,
        val helpAndSupportEnabled: Boolean = true,
        val accountBackgroundGradient: Background? = null,
        val paymentMethodsEnabled: Boolean = true,
        val payoutMethodsEnabled: Boolean = true
    ) {
        // Leaving out endColor makes both ends the same color, so the background is one flat
        // color.
        data class Background(val startColor: Color, val endColor: Color = startColor) {
            /**
             * The JvmOverloads annotation lets Java callers pass just one string. parseColor
             * throws IllegalArgumentException for text it cannot parse, so a bad string fails when
             * the object is built.
             */
            @JvmOverloads
            constructor(startColor: String, endColor: String = startColor) : this(
                Color(android.graphics.Color.parseColor(startColor)),
                Color(android.graphics.Color.parseColor(endColor))
            )
        }
    }

    /**
     * These plugins are listed as ones this account plugin depends on.
     */
    override val dependencies: List<AxsSdkPlugin> = listOf(
        AXSSdkUI(),
        AXSCovid(),
        AXSLocation(),
        AXSPayments(),
        AXSNotifications(),
        AXSTickets(),
        AXSFeatureFlags(),
        AXSFanAccount()
    )

    /**
     * This is true only when a config was passed, which matches the one case where ui() declares a
     * Config single.
     */
    override val explicit = config != null
    /**
     * This getter asks Koin on every access and caches nothing, so it returns whatever the
     * provider resolves at that moment.
     */
    val barcode: BarcodeManager get() = koinProvider().get()
    val bank: PaymentsManager get() = koinProvider().get()
}

/** The account plugin the SDK was started with. */
@get:JvmName("account")
inline val AXSSdk.account: AXSAccount get() = get(AXSAccount::class)

/** The account plugin the SDK was started with. */
fun AXSSdk.getAccount(): AXSAccount = get(AXSAccount::class)

/** Holds the account config given to the plugin; none is declared when the plugin has none. */
internal fun ui(config: AXSAccount.Config?) = module {
    if (config != null) single<AXSAccount.Config> { config }
}
