package com.belravel.loyalty.model.auctions

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of POST /hub/auctions/{id}/bid; [id] is also the path segment. */
class AuctionBidRequest : Serializable {
    @SerializedName("RewardID")
    var id: String = ""

    @SerializedName("BidAmount")
    var bidAmount: Long = 0

    @SerializedName("Quantity")
    var quantity: Long = 1
}
