/*
 * Gson-mapped, Serializable result of a voucher redemption. The flag and points have private
 * setters, so only deserialization fills them, and absent keys keep false, zero or empty.
 */
package com.belravel.loyalty.model.voucher

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoucherRedeemResponse : Serializable {
    @SerializedName("SuccessFlag")
    var isSuccessful: Boolean = false
        private set

    @SerializedName("Message")
    val message: String = ""

    @SerializedName("PointValue")
    var points: Long = 0
        private set

    @SerializedName("Campaign")
    val campaign: String = ""
}
