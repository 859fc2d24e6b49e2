package com.belravel.nba.mobile.waivers.model.waivers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Display data for the add-a-minor screen: an image, a description and its opt-in text (HTML). */
class WaiverMetaData : Serializable {
    @SerializedName("imageURL")
    var imageUrl: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("optin")
    var optIn: String = ""
}
