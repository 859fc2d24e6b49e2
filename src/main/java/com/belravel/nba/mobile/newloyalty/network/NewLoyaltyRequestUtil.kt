package com.belravel.nba.mobile.newloyalty.network

import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyAchievement
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.util.config.Config

/**
 * The loyalty program's achievements, read from the path a card's source names (on the app's base
 * URL unless the path is a full URL).
 */
class NewLoyaltyRequestUtil {
    companion object {
        /** The program's achievement groups, or null when the request fails. */
        suspend fun getLoyaltyProgramAchievementsByPath(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.getBaseUrl(), path, LoyaltyProgramAchievements::class.java)

        /** One achievement, or null when the request fails. */
        suspend fun getLoyaltyAchievementByPath(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.getBaseUrl(), path, LoyaltyAchievement::class.java)
    }
}
