package com.belrelia.sdk.tickets.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.cache.ShownUpgradeData
import com.belrelia.sdk.tickets.managers.OrdersManager
import org.koin.core.annotation.Factory

/**
You can track your analytics using this class in the following way:
1. Inject `OrderDetailsAnalytics` to your view model.
2. Invoke the appropriate method when required
 */
@Factory
internal class OrderDetailsAnalytics(
    private val analytics: AnalyticsProvider,
    private val profileManager: ProfileManager,
    private val identityManager: IdentityManager,
    private val ordersManager: OrdersManager,
    private val cacheManager: CacheManager,
) {

    /**
     * Reads and writes pass straight through to cacheManager; this class keeps no copy of its own.
     */
    var shownUpgradeBannersData: ShownUpgradeData?
        get() = cacheManager.shownUpgradeBanners
        set(value) {
            cacheManager.shownUpgradeBanners = value
        }

    /**
    Reports `ticketBarcodeTransfer` event
     */
    fun transferButtonClicked(orderId: String) = track("ticketBarcodeTransfer", orderId) { order ->
        arrayOf("numberOfTickets" to order.tickets.size)
    }

    /**
    Reports `ticketBarcodeSell` event
     */
    fun sellButtonClicked(orderId: String) = track("ticketBarcodeSell", orderId) { order ->
        arrayOf("numberOfTickets" to order.tickets.size)
    }

    /**
    Reports `ticketBarcodeFaqLink` event
     */
    fun faqButtonClicked(orderId: String) = track("ticketBarcodeFaqLink", orderId)

    /**
    Reports `ticketBarcodeEventDetails` event
     */
    fun eventDetailsOpened(orderId: String) = track("ticketBarcodeEventDetails", orderId)

    /**
    Reports `ticketBarcodeTicketBack` event
     */
    fun ticketBackOpened(orderId: String) = track("ticketBarcodeTicketBack", orderId)

    /**
    Reports `ticketBarcodeCovidPrompt` event
     */
    fun covidAlertShown(orderId: String) =
        track("ticketBarcodeCovidPrompt", orderId) { order ->
            val memberId = order.memberId?.toString().orEmpty()
            // A null memberId is sent as an empty string rather than omitted.
            arrayOf(
                "memberID" to memberId,
                "regionID" to order.regionId
            )
        }


    /**
    Reports `ticketBarcodeAddGoogleWallet` event
     */
    fun saveToWalletButtonClicked(orderId: String) =
        track("ticketBarcodeAddGoogleWallet", orderId)


    /**
    Reports `ticketBarcodeUpgrade` event
     */
    fun upgradeButtonClicked(orderId: String) =
        track("ticketBarcodeUpgrade", orderId) { arrayOf("screen" to "tickets") }

    /**
    Reports `ticketBarcodeUpgradeImpression` event if it was not already shown
     */
    fun upgradeBannerViewed(orderId: String) {
        // Read once, so the predicate and the update below work from the same snapshot.
        val shownUpgradeData = shownUpgradeBannersData
        // A null cache entry is treated as "nothing shown yet".
        val shownIds: Set<String> = shownUpgradeData?.orderIds ?: emptySet()
        // Reports the impression only once per event id, not per call. If the order is not found,
        // nothing is tracked and the cache is left unchanged.
        track("ticketBarcodeUpgradeImpression", orderId, { order ->
            order.event.id !in shownIds
        }) { order ->
            val newIds: Set<String> = shownIds + order.event.id
            // Runs only after the predicate passed and before the event is sent. Example: the
            // stored set {"a"} plus event id "b" becomes {"a", "b"}.
            shownUpgradeBannersData = ShownUpgradeData(newIds)
            arrayOf("screen" to "tickets")
        }
    }

    /**
    Reports `addToWallet` event
     */
    fun walletButtonClicked(orderId: String) {
        // The profile id is preferred. Without a profile, the identity's app id is sent under the
        // key "AppID" instead of "userID".
        val userPair = profileManager.profile?.id?.let { "userID" to it }
            ?: ("AppID" to identityManager.getCurrentIdentity().axsAppId)
        // The default event parameters are spread first, then these.
        track("addToWallet", orderId) { order ->
            arrayOf(
                userPair,
                "region" to AXSRegionData.getCurrent().displayName,
                "screen" to "tickets",
                "contextID" to order.contextId,
                "venueName" to order.event.venue.title
            )
        }
    }


    /**
    Helper function which fetches an order by its id and if it exists and matches the predicate, track it with
    the default parameters and the parameters provided by the `params` lambda.
    Refer to existing usages to see how this can be used.
     */
    private fun track(
        event: String,
        orderId: String,
        predicate: (AXSOrder) -> Boolean = { true },
        params: (AXSOrder) -> Array<Pair<String, Any?>> = { emptyArray() }
    ) = ordersManager.getOrderById(orderId)?.takeIf(predicate)?.let { order ->
        analytics.trackEventWithValue(
            event,
            *getDefaultParams(order),
            *params(order)
        )
    }

    /**
     * Returns default analytics parameters for the event
     */
    private fun getDefaultParams(order: AXSOrder?) =
        arrayOf(
            "portalEventId" to order?.event?.id,
            "eventName" to order?.event?.title,
            "veritixEventId" to order?.event?.getVeritixEventId(),
            "fromUpcomingEvent" to false
        )
}
