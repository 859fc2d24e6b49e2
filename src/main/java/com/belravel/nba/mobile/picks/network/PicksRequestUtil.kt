package com.belravel.nba.mobile.picks.network

import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardResponse
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.util.config.Config

/** The picks game's leaderboard from the picks server. */
class PicksRequestUtil {
    companion object {
        /** The leaderboard, or null when the request fails. */
        suspend fun getLeaderboardResponse(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.PICKS_URL, path, LeaderboardResponse::class.java)
    }
}
