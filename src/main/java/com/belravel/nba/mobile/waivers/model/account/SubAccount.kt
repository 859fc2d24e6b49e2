/*
 * Holds one sub-account record that Gson fills from the JSON keys named in each SerializedName,
 * and is Serializable for Java serialization.
 */
package com.belravel.nba.mobile.waivers.model.account

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SubAccount: Serializable {

    // Ids
    @SerializedName("uuid")
    val id: String? = ""

    @SerializedName("yinzid")
    val userId: String? = ""

    // Main Account Details
    @SerializedName("firstName")
    val firstName: String? = ""

    @SerializedName("lastName")
    val lastName: String? = ""

    @SerializedName("gender")
    val gender: String? = ""

    @SerializedName("dob")
    val dob: String? = ""

    @SerializedName("createTimestamp")
    var creationTime: Long = 0L
        /**
         * Only this class can assign it, so outside code just reads it; it stays 0 when the JSON
         * lacks the key.
         */
        private set
}
