package com.belrelia.sdk.events.managers

import android.content.Context
import com.belrelia.sdk.events.R

/** The names of the offers every event has besides its promotions. */
class ImplicitOfferDataProvider(private val context: Context) {
    val buyTicketsOfferTitle: String
        get() = context.getString(R.string.axs_events_offer_buy_tickets)

    val accessibleTicketsOfferTitle: String
        get() = context.getString(R.string.axs_events_offer_accessible_tickets)
}
