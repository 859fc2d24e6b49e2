/*
 * Gson-mapped request body holding the recipient email address for a user referral.
 */
package com.belravel.loyalty.model.referral

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserReferralRequest : Serializable {
    @SerializedName("RecipientEmail")
    var recipientEmail: String = ""
}
