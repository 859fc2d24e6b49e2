package com.belravel.nba.mobile.promotions.model.promotion

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The promotions server's offers answer; a Promotions card shows each offer. */
class PromotionList : Serializable {
    @SerializedName("promotions")
    val promotions: List<Promotion> = emptyList()
}
