/*
 * Gson writes each field under its capitalised key; quantity defaults to one, and userInfo and
 * pickupLocation stay null unless they are set.
 */
package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of POST /hub/rewards/{id}/redeem. */
class RewardRedeemRequest : Serializable {
    @SerializedName("RewardID")
    var id: String = ""

    @SerializedName("UserInfo")
    var userInfo: UserInfo? = null

    @SerializedName("Quantity")
    var quantity: Long = 1

    @SerializedName("PickupLocation")
    var pickupLocation: String? = null
}
