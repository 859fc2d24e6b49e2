/*
 * Holds one loyalty transaction parsed by Gson that also serves as a list row, with transient
 * fields telling a header row from an item row.
 */
package com.belravel.loyalty.model.history

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.util.DateFormatter
import java.io.Serializable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.Transient

class LoyaltyTransaction : Serializable {

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("Details")
    var details: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("Price")
    var price: BigDecimal? = null

    @SerializedName("PointValue")
    var points: Long? = null

    @SerializedName("PaymentMethod")
    var paymentMethod: String? = "POINT"

    @SerializedName("Timestamp")
    var timestamp: Long? = null

    @SerializedName("id")
    var id: String = ""

    @SerializedName("RewardId")
    var rewardId: String = ""

    /**
     * used to differentiate a header
     */
    @Transient
    var headerTitle: String? = ""

    val POINT_PAYMENT_METHOD: String = "POINT"

    val CURRENCY_PAYMENT_METHOD: String = "CURRENCY"

    /**
     * Gson and Java serialization both skip transient fields; after java.io deserialization these
     * fields are null rather than their initial values.
     */
    @Transient
    var HEADER: String = "HEADER"

    /**
     * Keep ITEM above itemType, whose initializer reads it; declared after it, itemType would
     * start as null.
     */
    @Transient
    var ITEM: String = "ITEM"

    /**
     * used to differentiate a generic item or header
     */
    @Transient
    var itemType = ITEM



    fun getHistoryFormattedDate(): String {
        try {
            // A null timestamp gives an empty string through the elvis; otherwise the inner return
            // exits the whole function with month/day/four-digit-year text, and any exception also
            // ends in an empty string.
            return timestamp?.let {
                return DateFormatter.formatUnixTimestamp(
                    it,
                    SimpleDateFormat("MM'/'dd'/'yyyy", Locale.US)
                )
            }?:""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }
}
