/*
 * Gson-mapped, Serializable voucher history entry. Its private setters leave the point value and
 * timestamp writable only through Gson's reflection.
 */
package com.belravel.loyalty.model.voucher

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.util.DateFormatter
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class VoucherHistory : Serializable {
    @SerializedName("Title")
    val title: String = ""

    @SerializedName("PointCode")
    val pointCode: String = ""

    @SerializedName("PointValue")
    var pointsEarned: Long = 0L
        private set

    @SerializedName("Timestamp")
    var timestamp: Long = 0L
        private set

    /**
     * Formats timestamp as month/day/four-digit-year with US digits. Any exception is logged and
     * yields an empty string, including the one the !! throws when formatUnixTimestamp returns
     * null.
     */
    fun getHistoryFormattedDate(): String {
        return try {
            val dateFormat: DateFormat = SimpleDateFormat("MM'/'dd'/'yyyy", Locale.US)
            DateFormatter.formatUnixTimestamp(timestamp, dateFormat)!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
