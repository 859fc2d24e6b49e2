/*
 * Gson-mapped auctions payload: a reward list, a refresh interval and a sponsor image URL, each
 * keeping its initial value when its key is absent.
 */
package com.belravel.loyalty.model.auctions

import com.google.gson.annotations.SerializedName
import com.belravel.loyalty.model.rewards.Reward
import java.io.Serializable
import java.util.ArrayList

class AuctionsResponse : Serializable {

    @SerializedName("Reward")
    val rewards: List<Reward> = ArrayList()

    @SerializedName("RefreshInterval")
    var refreshInterval: Long = 0
        private set

    @SerializedName("SponsorImageUrl")
    var sponsorImageUrl: String = ""
}
