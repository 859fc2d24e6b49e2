/*
 * Gson-mapped result of signing a waiver; keys absent from the JSON keep the zero or empty
 * defaults.
 */
package com.belravel.nba.mobile.waivers.model.waivers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * API Response for signing a [Waiver]
 */
class SignWaiverResponse : Serializable {

    @SerializedName("timestamp")
    var timestamp: Long = 0
        /**
         * Gson writes the field by reflection, so Kotlin callers can only read it.
         */
        private set

    @SerializedName("signedDocumentURL")
    val documentUrl: String = ""

    @SerializedName("confirmationMessage")
    val message: String = ""

    @SerializedName("confirmationTitle")
    val title: String = ""

}
