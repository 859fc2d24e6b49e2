package com.belravel.nba.mobile.promotions.model.promotion

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A promotion offer with its codes; an offer's save button hides once its first code expired. */
class Promotion : Serializable {
    @SerializedName("id")
    val id: String = ""

    @SerializedName("title")
    val title: String = ""

    @SerializedName("imageUrl")
    val imageUrl: String = ""

    @SerializedName("codes")
    val codes: List<Code> = emptyList()

    class Code : Serializable {
        @SerializedName("code")
        val code: String = ""

        @SerializedName("isOfferExpired")
        val isOfferExpired: Boolean = false
    }
}
