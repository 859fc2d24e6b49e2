package com.belravel.nba.mobile.waivers.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WaiversTicketResponse : Serializable {
    @SerializedName("ticket")
    var ticket: String = ""

    /** Expiry in milliseconds since the epoch, kept as text by WaiversManager. */
    @SerializedName("expireTime")
    var expireTime: String = ""
}
