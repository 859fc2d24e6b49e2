package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer to a redemption: [isRedeemed] false carries the reason in [message]; true carries the
 * new [redeemedReward].
 */
class RewardRedeemResponse : Serializable {
    @SerializedName("SuccessFlag")
    var isRedeemed: Boolean = false

    @SerializedName("Message")
    var message: String = ""

    @SerializedName("RewardRedeemed")
    var redeemedReward: RedeemedReward? = null
}
