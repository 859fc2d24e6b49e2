package com.belravel.loyalty.model.result

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A failed loyalty API call. Gson fills [mError] from the error body, e.g.
 * {"Error":{"Title":"Oops","Content":"Try again"}}; LoyaltyErrorUtils then copies its title and
 * message out and sets the HTTP status in [mCode].
 */
class LoyaltyAPIError : Serializable {
    @SerializedName("Error")
    var mError: ErrorResponse? = null

    @Transient
    var mCode: Int = 0

    @Transient
    var mTitle: String? = null

    @Transient
    var mMessage: String? = null

    override fun toString(): String = "LoyaltyAPIError[code=$mCode title=$mTitle message=$mMessage]"
}
