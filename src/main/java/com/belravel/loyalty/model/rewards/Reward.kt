/*
 * Gson-mapped reward record covering point or currency prices, auction bids, redemption limits and
 * timing, plus list-display state. Raw ExtraData JSON arrives as a string and is parsed on demand
 * by getExtraData, which caches the result in extraData. The fields type and headerTitle carry no
 * SerializedName and tag an entry as an item, header or sub-header.
 */
package com.belravel.loyalty.model.rewards

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * With no constructor parameters the class gets a no-arg constructor, so Gson keeps the initial
 * values for absent keys: a reward without PaymentMethod stays POINT, and one without CurrencyCode
 * stays USD.
 */
class Reward : Serializable {

    companion object {
        const val HEADER = "HEADER"
        const val SUB_HEADER = "SUB_HEADER"
        const val ITEM = "ITEM"

        const val POINT_PAYMENT_METHOD = "POINT"
        const val CURRENCY_PAYMENT_METHOD = "CURRENCY"
        const val US_DOLLARS = "USD"
    }


    @SerializedName("RewardID")  var id: String = ""
    @SerializedName("AppID")  var appID: String = ""
    @SerializedName("PaymentMethod") var paymentMethod: String = POINT_PAYMENT_METHOD
    @SerializedName("RedemptionMethod") var redemptionMethod: String? = null
    @SerializedName("RedemptionAutoNotify")  var redemptionDefaultEmail: String = ""
    @SerializedName("Name") var name: String = ""
    @SerializedName("Description") var description: String = ""
    @SerializedName("UserInstructions") var instructions: String = ""
    @SerializedName("UserInstructionsHtml") var instructionsHtml: String = ""
    @SerializedName("AvailableAtTiers") var availableTiers: List<String>? = emptyList()
    @SerializedName("CurrencyCode") var currencyCode: String = US_DOLLARS
    @SerializedName("Category") var category: String = ""
    @SerializedName("MinimumBid") var minimumBid: Long = 0
    @SerializedName("EndTime") var endTime: Long = 0
    @SerializedName("StartTime") var startTime: Long = 0
    @SerializedName("PointValue") var points: Long = 0
    @SerializedName("Price") var price: Double = 0.0
    @SerializedName("Featured") var isFeatured: Boolean = false
    @SerializedName("Activated") var isActive: Boolean = false
    @SerializedName("BidIncrement") var bidIncrement: Long = 0
    @SerializedName("CurrentBid") var currentBid: Long = 0
    @SerializedName("CurrentUserBid") var currentUserBid: Long = 0
    @SerializedName("EventDate") var eventDate: Long? = null
    @SerializedName("EventTitle") var eventTitle: String = ""
    @SerializedName("IsExclusive") var isExclusive: Boolean = false
    @SerializedName("StartingBid") var startingBid: Long = 0
    @SerializedName("LastUpdateTime") var lastUpdatedTime: Long = 0
    @SerializedName("MaxRedemptionsPerTransaction") var maxRedemptionPerTrans: Long = 0
    @SerializedName("MaxRedemptionsPerUser") var maxRedemptionPerUser: Long = 0
    @SerializedName("TimeLeft") var timeLeft: Long = 0
    @SerializedName("ExtraData") var extraDataJSONString: String = ""
    var extraData: RewardExtraData? = null
    @SerializedName("ButtonTitle") var buttonLabel: String = ""
    /**
     * Private setters mean these three are filled by Gson's direct field writes, not by callers.
     */
    @SerializedName("MessageDetails") var messageDetail: String? = null
        private set
    @SerializedName("Redeemable") var redeemable: Boolean? = null
        private set
    @SerializedName("ItemsRemaining") var itemsRemaining: Long = 0
    @SerializedName("LastRedemptionTimestamp") var lastRedemptionTimestamp: Long? = null
        private set

    /**
     * Defaults to ITEM; callers set HEADER or SUB_HEADER through setRewardType, and headerTitle
     * through setRewardSubHeader.
     */
    var type: String = ITEM
    var headerTitle: String = ""

    /**
     * Parses the given JSON into extraData and returns it; for null or empty input it returns
     * whatever extraData already holds, or null if nothing was parsed before. For example,
     * getExtraData(extraDataJSONString) followed by getExtraData(null) returns the same object
     * both times.
     */
    fun getExtraData(jsonString: String?): RewardExtraData? {
        if (!jsonString.isNullOrEmpty()) {
            val gson = Gson()
            extraData = gson.fromJson(jsonString, RewardExtraData::class.java)
        }

        return extraData
    }

    fun setRewardType(type: String) {
        this.type = type
    }

    fun setRewardSubHeader(headerTitle: String) {
        this.headerTitle = headerTitle
    }
}
