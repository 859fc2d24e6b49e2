/*
 * Error title and message that toJSONString serializes with a fresh Gson, writing message under
 * the Content key.
 */
package com.belravel.loyalty.model.result

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ErrorResponse(
        @SerializedName("Title") var title: String,
        @SerializedName("Content") var message: String) {

    fun toJSONString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

}
