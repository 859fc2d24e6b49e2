package com.belravel.nba.mobile.waivers.model.result

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A failed waivers API call: [mError] parsed from the body ({"error":{"title","message"}}), its
 * title and message copied out, and the HTTP status in [mCode].
 */
class WaiversAPIError : Serializable {
    @SerializedName("error")
    var mError: WaiversErrorBody? = null

    @Transient
    var mCode: Int = 0

    @Transient
    var mTitle: String? = null

    @Transient
    var mMessage: String? = null
}

class WaiversErrorBody : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null
}
