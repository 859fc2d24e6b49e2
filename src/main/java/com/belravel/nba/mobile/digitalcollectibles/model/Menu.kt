package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An entry of a collectible's options sheet: "link", "share", "autoplay", "edit" or "cancel". */
class Menu : Serializable {
    @SerializedName("type")
    val type: String = ""

    @SerializedName("label")
    val label: String = ""

    @SerializedName("imageUrl")
    val imageUrl: String = ""

    @SerializedName("link")
    val link: String = ""
}
