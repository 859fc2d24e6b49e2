/*
 * Returns true in seat selection always, and in listing personalization only when payout info is
 * present.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Mode

internal class IsModalCombiner : (Mode, Boolean) -> Boolean {
    override fun invoke(mode: Mode, hasPayoutInfo: Boolean): Boolean {
        return mode == Mode.SelectSeats || (mode == Mode.PersonalizeListing && hasPayoutInfo)
    }
}
