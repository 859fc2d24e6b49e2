package com.belrelia.sdk.tickets

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.account.temp.AXSTempAccount
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.legacy.AXSAuthLegacy
import com.belrelia.sdk.covid.AXSCovid
import com.belrelia.sdk.events.AXSEvents
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.notifications.AXSNotifications
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.OrderHistoryBackgroundUpdatesManager
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.TicketsCovidManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.managers.TransfersManager
import com.belrelia.sdk.tickets.migrations.EncryptedOrdersMigration
import com.belrelia.sdk.tickets.migrations.Migration60
import com.belrelia.sdk.tickets.migrations.Migration64
import com.belrelia.sdk.tickets.navigation.TicketsNavigation
import com.belrelia.sdk.tickets.notifications.schedulers.DayOfEventNotificationScheduler
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ksp.generated.module

/**
 * The tickets plugin the SDK was started with.
 */
@get:JvmName("tickets")
inline val AXSSdk.tickets: AXSTickets get() = get(AXSTickets::class)

/** Throws NoSuchElementException when the host registered no tickets plugin. */
fun AXSSdk.getTickets(): AXSTickets = get(AXSTickets::class)

/**
 * The plugin's settings as a Koin definition; a null config falls back to the defaults.
 */
internal fun tickets(config: AXSTickets.Config?): Module = module {
    single { config ?: AXSTickets.Config() }
}

/**
 * The main entry point for the AXS Tickets SDK.
 *
 * @param config SDK configuration
 * @param updateOrdersInBackground If true, background order history updates are scheduled once feature flags have loaded
 */
public class AXSTickets(
    public val config: Config? = null,
    private val updateOrdersInBackground: Boolean = false,
) : AxsSdkUIPlugin(
    Tickets().module,
    tickets(config),
) {
    /**
     * True whenever a Config is passed, even one holding only default values.
     */
    override val explicit: Boolean
        get() = config != null

    override val graph: AxsNavigationGraph = TicketsNavigation()

    override val dependencies: List<AxsSdkPlugin> = listOf(
        AXSSdkUI(),
        AXSAuth(),
        AXSAuthLegacy(),
        AXSCovid(),
        AXSEvents(),
        AXSFeatureFlags(),
        AXSPayments(),
        AXSNotifications(),
        AXSTempAccount(),
    )

    /**
     * Migrations are returned in this fixed order, and each is resolved from koin on every call.
     */
    override val migrations: List<Migration> get() = listOf(koinProvider().get<EncryptedOrdersMigration>(), koinProvider().get<Migration60>(), koinProvider().get<Migration64>())

    override suspend fun init() {
        // Initialize day-of-event notification scheduler
        koinProvider().get<DayOfEventNotificationScheduler>().init()
        koinProvider().get<DayOfEventManager>().init()

        // Background updates are scheduled only when enabled, after feature flags have loaded
        coroutineScope {
            // coroutineScope returns only after this launch finishes, so when background updates
            // are enabled init suspends until feature flags leave Loading. If the state never
            // leaves Loading, init never completes.
            launch {
                if (updateOrdersInBackground) {
                    // Waits for the first state other than Loading, whatever it is, so scheduling
                    // is not tied to one particular result.
                    koinProvider().get<FeatureFlagManager>().state
                        .filter { it != FeatureFlagManager.State.Loading }
                        .first()

                    koinProvider().get<OrderHistoryBackgroundUpdatesManager>().scheduleOrderHistoryUpdate()
                }
            }
        }

        // Runs last, after the scheduler, the day-of-event manager and any background scheduling
        // have finished.
        super.init()
    }

    /** Manager for order history operations */
    public val orders: OrdersManager
        get() = koinProvider().get()

    /** Manager for individual ticket operations */
    public val tickets: TicketsManager
        get() = koinProvider().get()

    /** Manager for selling/listing tickets */
    public val sell: ResaleManager
        get() = koinProvider().get()

    /** Manager for barcode retrieval */
    public val barcode: BarcodeManager
        get() = koinProvider().get()

    /** Manager for payment operations */
    public val bank: PaymentsManager
        get() = koinProvider().get()

    /** Manager for transfer operations */
    public val recentTransfers: TransfersManager
        get() = koinProvider().get()

    /** Manager for COVID-related ticket operations */
    public val covid: TicketsCovidManager
        get() = koinProvider().get()

    /**
     * Leaving config null keeps these defaults in effect and also makes explicit false.
     */
    public data class Config(
        val hideTicketsUnavailableText: Boolean = false,
        val axsMobileIdMarketPlaceEnabled: Boolean = true,
    )
}
