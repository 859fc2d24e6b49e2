package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Contact details sent with a redemption; empty fields let the server use the profile's. */
class UserInfo : Serializable {
    @SerializedName("Email")
    var email: String? = null

    @SerializedName("FirstName")
    var firstName: String? = null

    @SerializedName("LastName")
    var lastName: String? = null
}
