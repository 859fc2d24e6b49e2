package com.belravel.nba.mobile.waivers.model.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of the add-sub-account call: the minor's name, date of birth and gender. */
class AddSubAccountRequest : Serializable {
    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("dob")
    var dob: String? = null

    @SerializedName("gender")
    var gender: String? = null
}
