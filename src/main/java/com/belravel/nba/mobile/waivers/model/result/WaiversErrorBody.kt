package com.belravel.nba.mobile.waivers.model.result

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The error object of a failed waivers API call's body: {"error":{"title","message"}}. */
class WaiversErrorBody : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null
}
