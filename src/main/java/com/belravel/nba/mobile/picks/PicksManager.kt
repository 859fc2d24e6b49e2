package com.belravel.nba.mobile.picks

import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.PromotionsTicketRequest

/**
 * The picks game's session. The picks server's calls are authorized by a promotions ticket,
 * exchanged for the user's access ticket.
 */
class PicksManager private constructor() {

    /** The promotions ticket for the signed-in user, or "" when the exchange fails; runs the exchange, so off the main thread. */
    val ticket: String
        get() = PromotionsTicketRequest(BelravelAccountManager.getCachedAccessTicket()).execute().resource?.ticket ?: ""

    companion object {
        private val sInstance = PicksManager()

        @JvmStatic
        fun getInstance(): PicksManager = sInstance
    }
}
