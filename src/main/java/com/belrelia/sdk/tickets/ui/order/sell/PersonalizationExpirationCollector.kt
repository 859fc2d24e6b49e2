/*
 * Lets a collector of expirations receive PersonalizationData: each incoming value is reduced to
 * its expiration and passed on downstream, in arrival order.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData

import kotlinx.coroutines.flow.FlowCollector

public class PersonalizationExpirationCollector(
    private val collector: FlowCollector<AXSOfferListing.Expiration?>
) : FlowCollector<PersonalizationData> {
    public override suspend fun emit(value: PersonalizationData): Unit = run {
        // Suspends until the downstream collector has handled the value, so a slow consumer also
        // slows the upstream.
        collector.emit(value = value.expiration)
    }
}
