/*
 * Gson-mapped, Serializable tier record. Each field starts at an empty, zero or false value, so a
 * key missing from the JSON leaves that default in place.
 */
package com.belravel.loyalty.model.tiers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Tier : Serializable {
    @SerializedName("SequenceNumber")
    var seqNum: Long = 0L

    @SerializedName("TierID")
    var id: String = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("DisplayName")
    var displayLabel: String = ""

    @SerializedName("IsHidden")
    var isHidden: Boolean = false

    @SerializedName("BadgeImageUrl")
    var badgeImageURL: String = ""

    @SerializedName("MetaData")
    var metaData: List<TierMetaData> = listOf()
}
