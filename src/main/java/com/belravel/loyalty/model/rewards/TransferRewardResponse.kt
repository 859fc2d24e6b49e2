package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to transfer, accept, decline, claim and retract: the reward in its new state. */
class TransferRewardResponse : Serializable {
    @SerializedName("SuccessFlag")
    var isSuccessful: Boolean = false

    @SerializedName("Message")
    var message: String = ""

    @SerializedName("RewardRedeemed")
    var redeemedReward: RedeemedReward? = null
}
