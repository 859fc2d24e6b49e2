/*
 * Gson data holder: userID defaults to an empty string, while the name, e-mail and tier fields
 * stay null when the response leaves them out.
 */
package com.belravel.loyalty.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's loyalty profile as the program returns it.
 */
class LoyaltyProfile : Serializable {
    @SerializedName("UserID")
    var userID: String = ""

    @SerializedName("FirstName")
    var firstName: String? = null

    @SerializedName("LastName")
    var lastName: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("TierID")
    var tierID: String? = null
}
