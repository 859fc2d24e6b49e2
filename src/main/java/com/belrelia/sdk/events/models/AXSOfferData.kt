package com.belrelia.sdk.events.models

import com.belrelia.sdk.shared.models.AXSTime
import kotlin.time.Duration

/** What an event's details show about buying tickets. */
sealed class AXSOfferData {
    /** Cancelled, postponed, or nothing on sale or coming. */
    data object NoOffers : AXSOfferData()

    data object SoldOut : AXSOfferData()

    data class SingleOffer(val offerSale: AXSOfferSale) : AXSOfferData()

    data class MultipleOffers(val offerSales: List<AXSOfferSale>) : AXSOfferData()

    /** The next sale opens within a day, in [startsIn]. */
    data class OnSaleToday(val startsIn: Duration) : AXSOfferData()

    /** The next sale opens on [date], more than a day away. */
    data class OnSaleSoon(val date: AXSTime) : AXSOfferData()
}
