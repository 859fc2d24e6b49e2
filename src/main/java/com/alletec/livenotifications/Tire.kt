/*
 * Gson model of a tire with an optional Symbol and Color.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

class Tire {
    @SerializedName("Symbol") var symbol: String? = null
    @SerializedName("Color") var color: String? = null
}
