package com.belravel.loyalty.model.auctions

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to an accepted bid; [message] is shown to the user. */
class AuctionBidResponse : Serializable {
    @SerializedName("Message")
    var message: String = ""

    @SerializedName("CurrentBid")
    var currentBid: Long = 0
}
