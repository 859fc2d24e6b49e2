/*
 * Holds one point history entry parsed by Gson, with private setters so only reflection or this
 * class changes its values, and formats the post date for display.
 */
package com.belravel.loyalty.model.program

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.util.DateFormatter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class PointHistory : Serializable {

    @SerializedName("PostDate")
    var postDate: Long = 0
        private set

    @SerializedName("ExpirationDate")
    var expirationDate: Long? = null
        private set

    @SerializedName("Value")
    var points: Long = 0
        private set

    @SerializedName("Description")
    var description: String? = null
        private set

    @SerializedName("Title")
    var title: String? = null
        private set

    val formattedPostDate: String
        get() {
            try {
                // Formats postDate as month/day/year with literal slashes; a null formatter result
                // trips the !!, and that or any other exception is printed and replaced by an
                // empty string.
                return DateFormatter.formatUnixTimestamp(postDate, SimpleDateFormat("MM'/'dd'/'yyyy", Locale.US))!!
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }
}
