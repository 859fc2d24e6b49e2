/*
 * Gson leaves reward null when the body has no "Reward" key.
 */
package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of GET /hub/rewards/{id}. */
class RewardItemResponse : Serializable {
    @SerializedName("Reward")
    var reward: Reward? = null
}
