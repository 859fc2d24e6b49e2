/*
 * Gson-mapped Serializable model whose single event field uses the JSON key "Name".
 */
package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BrazeEvent: Serializable {
    @SerializedName("Name")
    var event: String = ""
}
