/*
 * Turns each user action on the order detail screen into a navigation step, each built through
 * navDirection. Some steps first record an analytics event or cache the venue, and only then
 * navigate. Going to the events list always removes order details from the back stack, while
 * transfer and sell remove it only for Veritix orders.
 */
package com.belrelia.sdk.tickets.ui.order

import androidx.navigation.navOptions

import com.belrelia.sdk.account.temp.AXSTempAccountUI
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.cache.VenueCache
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.analytics.OrderDetailsAnalytics
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections

import org.koin.core.annotation.Factory

/**
 * Navigation directions for [OrderDetailsScreen]
 */
@Factory
internal class OrderDetailsDirections(
    private val analytics: OrderDetailsAnalytics,
    private val venueCache: VenueCache,
) : NavDirections() {

    /**
     * Ignores the allowActivityFinish argument and always passes true to the parent, keeping only
     * the caller's safeNavigation.
     */
    override fun close(allowActivityFinish: Boolean, safeNavigation: Boolean): (AxsNavHostController) -> Unit {
        return super.close(true, safeNavigation)
    }

    /**
     * The popUpTo route is built from the same orderId, so it targets only the entry for that
     * order.
     */
    fun tickets(orderId: String) = navDirection {
        navigate(
            target = AXSTicketsUI.YourEvents,
            navOptions {
                // Pop the back stack up to and including order details.
                popUpTo(AXSTicketsUI.OrderDetails(orderId)) {
                    inclusive = true
                }
            },
        )
    }

    fun refund(orderId: String) = navDirection {
        navigate(AXSTicketsUI.RefundOrder(orderId))
    }

    fun donate(orderId: String) = navDirection {
        navigate(AXSTicketsUI.DonateOrder(orderId))
    }

    /**
     * The click is recorded before navigating. For other systems, order details stays on the
     * stack, so back returns to it.
     */
    fun transfer(orderId: String, system: AXSOrder.System) = navDirection {
        analytics.transferButtonClicked(orderId)
        navigate(
            target = AXSTicketsUI.TransferUI.TransferTickets(orderId),
            navOptions {
                if (system == AXSOrder.System.Veritix) {
                    // Veritix orders drop order details from the back stack.
                    popUpTo(AXSTicketsUI.OrderDetails(orderId)) {
                        inclusive = true
                    }
                }
            },
        )
    }

    /**
     * Follows the same back-stack rule as transfer, recording the sell click before navigating.
     */
    fun sell(orderId: String, system: AXSOrder.System) = navDirection {
        analytics.sellButtonClicked(orderId)
        navigate(
            target = AXSTicketsUI.SellUI.SellOrder(orderId),
            navOptions {
                if (system == AXSOrder.System.Veritix) {
                    // Veritix orders drop order details from the back stack.
                    popUpTo(AXSTicketsUI.OrderDetails(orderId)) {
                        inclusive = true
                    }
                }
            },
        )
    }

    fun wallet(orderId: String) = navDirection {
        analytics.walletButtonClicked(orderId)
        navigate(AXSTicketsUI.GoogleWalletExplanation(orderId))
    }

    /**
     * Caches the whole venue first, while the route carries only its id; a null id is passed as an
     * empty string rather than stopping navigation.
     */
    fun venueDetails(venue: AXSVenue) = navDirection {
        venueCache.cache(venue)
        navigate(AXSEventsUI.VenueDetails(venue.id.orEmpty()))
    }

    /**
     * orderId is used only for analytics, and the upgrade route is built from url alone.
     */
    fun upgrades(orderId: String, url: String) = navDirection {
        analytics.upgradeButtonClicked(orderId)
        navigate(AXSTicketsUI.UpgradeOrder(url))
    }

    fun confirmAccount() = navDirection {
        navigate(AXSTempAccountUI.TempAccount)
    }
}
