package com.belravel.loyalty.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoyaltyTicketResponse : Serializable {
    @SerializedName("Ticket")
    var ticket: String = ""

    /** Unix time (seconds) after which the ticket must be fetched again. */
    @SerializedName("ExpireTime")
    var expireTime: Long = 0
}
