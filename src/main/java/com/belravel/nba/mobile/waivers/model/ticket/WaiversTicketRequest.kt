package com.belravel.nba.mobile.waivers.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Exchanges the signed-in user's access ticket for a waivers ticket. */
class WaiversTicketRequest(
    @SerializedName("authToken") var authToken: String
) : Serializable
