package com.belravel.loyalty.model.program

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of GET /hub/program: the program itself, absent when the server has none for the user. */
class LoyaltyProgramResponse : Serializable {
    @SerializedName("Program")
    var program: LoyaltyHubProgram? = null
}
