package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An action the server recorded for the user that the app must still report (submit). */
class ServerAction : Serializable {
    @SerializedName("RequirementAction")
    var requirementAction: String = ""
}
