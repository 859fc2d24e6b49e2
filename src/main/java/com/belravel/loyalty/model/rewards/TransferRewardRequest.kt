/*
 * RewardOperationsActivity fills this from the held reward and the dialog's trimmed inputs, and
 * sends a quantity of the held count raised to at least one.
 */
package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of POST /hub/rewards/{id}/transfer: who receives the reward. */
class TransferRewardRequest : Serializable {
    @SerializedName("RedemptionID")
    var redemptionID: String = ""

    @SerializedName("RecipientName")
    var name: String = ""

    @SerializedName("RecipientEmail")
    var email: String = ""

    @SerializedName("Quantity")
    var quantity: Long = 1
}
