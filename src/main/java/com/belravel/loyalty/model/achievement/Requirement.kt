package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One action an achievement requires, named as the app reports it (e.g. "open_app"). */
class Requirement : Serializable {
    @SerializedName("ActionName")
    var actionName: String = ""

    @SerializedName("Count")
    var count: Long = 1
}
