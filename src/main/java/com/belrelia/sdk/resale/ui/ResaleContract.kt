/*
 * Describes the resale hub screen as one state, the events the screen sends and the one-off
 * effects it gets back. The state nests the listings (Resale) and the seller's account needs
 * (User). Every field has a default, so a fresh state shows its content, with no listings and no
 * 1099 check running.
 */
package com.belrelia.sdk.resale.ui

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.tickets.models.AxsOrderListing
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * The resale hub: the user's active and sold listings, whether anything can be sold, and what
 * the seller's account still needs (payouts, PayPal, identity check).
 */
object ResaleContract {
    data class State(
        val resale: Resale = Resale(),
        val user: User = User(),
        val showContent: Boolean = true,
        val form1099Loading: Boolean = false,
    ) : UIState

    data class Resale(
        val activeListings: List<AxsOrderListing> = emptyList(),
        val soldListings: List<AxsOrderListing> = emptyList(),
        val sellAvailable: Boolean = true,
        val firstTimeSeller: Boolean = true,
    )

    data class User(
        val flashUser: AXSFlashUser? = null,
        val hidePayouts: Boolean = false,
        val isPaypalRequired: Boolean = false,
        val kycUrl: String? = null,
        val listedOfferCount: Int = 0,
    )

    /**
     * These are the screen's inputs. CheckSellState ends in exactly one of the two effects below
     * once the 1099 status is known; the other events only reload or report.
     */
    sealed class Event : UIEvent {
        data object CheckSellState : Event()

        data object KYCStarted : Event()

        data object ReloadForm1099 : Event()

        data object ReloadProfile : Event()
    }

    sealed class Effect : UIEffect {
        data object GoToResale : Effect()

        data class ShowForm1099Alert(val url: String) : Effect()
    }
}
