/*
 * Gson maps a waiver's JSON into this Serializable object by reflection, so read-only and
 * private-setter properties still get filled, and keys absent from the JSON keep the defaults set
 * here.
 */
package com.belravel.nba.mobile.waivers.model.waivers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds all the waiver details
 */
class Waiver : Serializable {

    @SerializedName("uuid")
    val id: String = ""

    @SerializedName("documentURL")
    val documentUrl: String = ""

    /**
     * The private setters on this and the following timing and flag properties block writes from
     * Kotlin code only; Gson sets the backing fields directly.
     */
    @SerializedName("createTimestamp")
    var creationTime: Long = 0
        private set

    @SerializedName("startTime")
    var startTime: Long = 0
        private set

    @SerializedName("endTime")
    var endTime: Long = 0
        private set

    @SerializedName("isActive")
    var isActive: Boolean = false
        private set

    @SerializedName("isAvailableForSubaccount")
    var isAvailableForSubAccounts: Boolean = false
        private set

    @SerializedName("isRecurring")
    var isRecurring: Boolean = false
        private set

    @SerializedName("isSignatureRequired")
    var isSignatureRequired: Boolean = false
        private set

    @SerializedName("isRequired")
    var isRequired: Boolean = false
        private set

    /**
     * Text properties from here down stay publicly writable, unlike the ones above.
     */
    @SerializedName("documentTitle")
    var title: String = ""

    @SerializedName("documentSubtitle")
    var subTitle: String = ""

    @SerializedName("documentDescription")
    var description: String = ""

    @SerializedName("documentType")
    var type: String = ""

    @SerializedName("confirmationTitle")
    var confirmationTitle: String = ""

    @SerializedName("confirmationMessage")
    var confirmationMessage: String = ""

    @SerializedName("originalDocumentURL")
    var originalDocumentUrl: String = ""

    /**
     * Null when the JSON has no metadata object.
     */
    @SerializedName("metadata")
    var metaData: WaiverMetaData? = null

    @SerializedName("optin")
    var optIn: WaiverOptIn? = null
}
