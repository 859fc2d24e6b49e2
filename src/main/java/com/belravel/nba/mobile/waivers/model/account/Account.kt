/*
 * Holds one waiver account record that Gson fills from the JSON keys named in each SerializedName;
 * each field keeps its default when its key is absent.
 */
package com.belravel.nba.mobile.waivers.model.account

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Account: Serializable {

    // Ids
    @SerializedName("yinzid")
    val userId: String? = ""

    /**
     * The only field with a public setter; it is non-null and defaults to "NA" rather than empty.
     */
    @SerializedName("subaccountUuid")
    var subAccountId: String = "NA"


    // Main Account Details
    @SerializedName("fullName")
    val name: String? = ""

    @SerializedName("documentImageURL")
    val signedDocumentUrl: String? = ""

    @SerializedName("waiverDocumentUuid")
    val waiverId: String? = ""

    @SerializedName("type")
    val type: String? = "EVENT WAIVER"

    @SerializedName("optinKey")
    val optInKey: String? = ""

    @SerializedName("isSigned")
    var isSigned = false
        private set

    @SerializedName("signedTimestamp")
    var signedTimestamp: Long = 0L
        private set
}
