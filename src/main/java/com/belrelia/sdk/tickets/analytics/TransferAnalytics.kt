package com.belrelia.sdk.tickets.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Factory

/**
You can track your analytics using this class in the following way:
1. Inject `TransferAnalytics` to your view model.
2. Invoke the appropriate method when required
 */
@Factory
internal class TransferAnalytics(
    private val analytics: AnalyticsProvider,
    private val timeProvider: TimeProvider,
) {

    /**
    Reports `transferRecipientFromContacts` event
     */
    fun recipientPickedFromContacts() {
        analytics.trackEvent("transferRecipientFromContacts")
    }

    /**
    Reports `transferSuccess` event
     */
    fun successfulTransfer(order: AXSOrder, toSelf: Boolean, images: Int) {
        analytics.trackEventWithValue(
            "transferSuccess",
            *getDefaultParams(order),
            "transferToSelf" to toSelf,
            "numberOfTickets" to images,
        )
    }

    /**
    Reports `transferRecall` event
     */
    fun recallButtonClicked(order: AXSOrder?) {
        analytics.trackEventWithValue("transferRecall", *getDefaultParams(order))
    }

    /**
     * Returns default analytics parameters for the event
     */
    private fun getDefaultParams(order: AXSOrder?) =
        arrayOf(
            "portalEventId" to order?.event?.id,
            "eventName" to order?.event?.title,
            "veritixEventId" to order?.event?.getVeritixEventId(),
            "region" to AXSRegionData.getCurrent().displayName,
            "transferTime" to (timeProvider.currentTimeInMillis / 1000).toString(),
        )
}
