/*
 * Gson-mapped referral reply whose Message key fills message, which stays empty when the key is
 * absent.
 */
package com.belravel.loyalty.model.referral

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserReferralResponse : Serializable {
    @SerializedName("Message")
    var message: String = ""
}
