/*
 * Holds the whole loyalty hub payload as Gson maps it: point totals, labels, image URLs and the
 * reward, achievement, history, tier, profile and transaction lists. Lists default to empty and
 * most scalars to zero or empty text, so absent keys leave usable values, while attendance,
 * waiting-list rank and the creation timestamp stay null when missing. earnRequirements is derived
 * on each read from availableAchievements rather than taken from JSON.
 */
package com.belravel.loyalty.model.program

import com.google.gson.annotations.SerializedName
import com.belravel.loyalty.model.achievement.Achievement
import com.belravel.loyalty.model.achievement.BrazeEvent
import com.belravel.loyalty.model.achievement.Requirement
import com.belravel.loyalty.model.achievement.ServerAction
import com.belravel.loyalty.model.history.AchievementHistory
import com.belravel.loyalty.model.history.LoyaltyTransaction
import com.belravel.loyalty.model.profile.LoyaltyProfile
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.model.tiers.Tier
import com.belravel.loyalty.model.tiers.TierProgression
import com.belravel.loyalty.model.voucher.VoucherHistory
import java.io.Serializable

class LoyaltyHubProgram : Serializable {

    @SerializedName("HubRefreshInterval")
    var refreshInterval: Long = 0

    @SerializedName("PointTotal")
    var redeemablePoints: Long = 0

    @SerializedName("LifetimePointTotal")
    var lifetimePoints: Long = 0

    /**
     * Null when the key is absent, unlike the zero-defaulted totals above.
     */
    @SerializedName("Attendance")
    var gameAttendance: Long? = null

    @SerializedName("WaitingListRanking")
    var waitingListRank: Long? = null

    @SerializedName("PointLabel")
    var rewardsLabel:String = ""

    @SerializedName("AttendanceLabel")
    var attendanceLabel:String = ""

    @SerializedName("RewardImageUrl")
    var rewardImageURL:String = ""

    @SerializedName("TierMemberships")
    var tierMemberships:List<String> = listOf()

    @SerializedName("Reward")
    var rewards: List<Reward> = listOf()

    @SerializedName("RewardAvailable")
    var availableRewards: List<Reward> = listOf()

    @SerializedName("RewardRedeemed")
    var redeemedRewards: List<RedeemedReward> = listOf()

    @SerializedName("Achievement")
    var achievements: List<Achievement> = listOf()

    @SerializedName("AchievementAvailable")
    var availableAchievements: List<Achievement> = listOf()

    @SerializedName("ServerAction")
    var serverActions = listOf<ServerAction>()

    @SerializedName("History")
    var achievementHistory = listOf<AchievementHistory>()

    @SerializedName("PointCodeHistory")
    var voucherHistory = listOf<VoucherHistory>()

    @SerializedName("PointsHistory")
    var pointHistory = listOf<PointHistory>()

    @SerializedName("TierProgression")
    var tierProgressions = listOf<TierProgression>()

    @SerializedName("Tier")
    var tiers = listOf<Tier>()

    @SerializedName("Profile")
    var loyaltyProfile = listOf<LoyaltyProfile>()

    @SerializedName("SponsorLogoUrl")
    var sponsorLogoUrl = ""

    /**
     * Kept as raw text; nothing in this class parses it into a date.
     */
    @SerializedName("TimestampCreate")
    var sinceDate: String? = null

    @SerializedName("Transaction")
    var transactions:List<LoyaltyTransaction> = listOf()


    // Rebuilds from the requirements of every available achievement on each access
    val earnRequirements = mutableListOf<Requirement>()
        get() {
            // Clearing first stops repeated reads from piling up duplicates, and the same list
            // instance is returned every time, so a list a caller kept is rewritten by the next
            // read. Gson can also write this backing field because it is not transient, but the
            // getter discards whatever was written.
            field.clear()
            // Example: two available achievements with 2 and 3 requirements give 5 entries in
            // achievement order; no available achievements give an empty list.
            availableAchievements.takeIf { it.isNotEmpty() }?.forEach {
                    achievement -> field.addAll(achievement.requirements)
            }
            return field
        }

    @SerializedName("BrazeEvents")
    var brazeEvents = listOf<BrazeEvent>()


}
