package com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders

import com.belravel.nba.mobile.digitalcollectibles.model.CommemorativeTicket
import java.io.Serializable

/**
 * A digital collectible ticket of the collectibles program: its picture and title, and the ticket
 * whose options sheet a tap opens.
 */
class CollectibleTicketItem(val ticket: CommemorativeTicket) : Serializable {
    val id: String = ticket.id
    val title: String = ticket.title
    val imageUrl: String = ticket.imageUrl
}
