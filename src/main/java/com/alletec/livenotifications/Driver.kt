/*
 * Holds one driver's entry in a ContentState's drivers list, read by Gson from capitalized JSON
 * keys; each field stays null when its key is absent.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

class Driver {

    @SerializedName("ShortName") var shortName: String? = null
    @SerializedName("Time") var time: String? = null
    @SerializedName("GridPosition") var gridPosition: Int? = null
    @SerializedName("TeamColor") var teamColor: String? = null
    @SerializedName("Tire") var tire: Tire? = null
    @SerializedName("TeamLogoURL") var teamLogoURL: String? = null
}
