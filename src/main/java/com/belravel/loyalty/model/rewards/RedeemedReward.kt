package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A reward the user holds: the [reward] itself, how many, where to pick it up, and which
 * operations (claim, transfer, retract, accept) the server currently allows on it.
 */
class RedeemedReward : Serializable {
    @SerializedName("RedemptionID")
    var id: String = ""

    @SerializedName("Reward")
    var reward: Reward? = null

    @SerializedName("Quantity")
    var quantity: Long = 0

    @SerializedName("PickupLocation")
    var pickupLocation: String? = null

    @SerializedName("Timestamp")
    var timestamp: Long = 0

    /** Identifies the pending transfer that accept, decline and retract act on. */
    @SerializedName("TransferUUID")
    var transferID: String? = null

    @SerializedName("TransferDetails")
    var transferDetails: String? = null

    @SerializedName("IsRedeemed")
    var isRedeemed: Boolean? = null

    @SerializedName("IsClaimable")
    var isClaimable: Boolean? = null

    @SerializedName("IsTransferable")
    var isTransferable: Boolean? = null

    @SerializedName("IsRetractable")
    var isRetractable: Boolean? = null

    @SerializedName("IsAcceptable")
    var isAcceptable: Boolean? = null
}
