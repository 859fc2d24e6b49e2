/*
 * Holds one achievement history entry parsed by Gson and turns its timestamp into a short
 * month/day label.
 */
package com.belravel.loyalty.model.history

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.util.DateFormatter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class AchievementHistory : Serializable {


    @SerializedName("Title")
    val title: String = ""

    @SerializedName("Description")
    val description: String = ""

    @SerializedName("PointValue")
    var pointsEarned: Long = 0
        private set

    @SerializedName("Timestamp")
    var timestamp: Long = 0
        private set

    /**
     * Uses a month/day pattern with literal slashes; a null formatter result trips the !!, and
     * that or any other exception is printed and yields an empty string.
     */
    fun getHistoryFormattedDate(): String {
        try {
            return DateFormatter.formatUnixTimestamp(
                timestamp,
                SimpleDateFormat("MM'/'dd", Locale.US)
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }
}
