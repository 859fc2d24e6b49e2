package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.digitalcollectibles.model.DigitalCollectiblesResponse
import com.belravel.nba.mobile.draft.results.data.HomeDraftData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.home.recycler.cheerleaderviewholders.CheerleaderItem
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.JerseyTemplateItem
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CountdownItem
import com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.CollectibleTicketItem
import com.belravel.nba.mobile.home.recycler.drives.GameDrivesItem
import com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders.SelfSegmentationItem
import com.belravel.nba.mobile.home.recycler.statsviewholders.InjuryItem
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherItem
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.GameSportItem
import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardResponse
import com.belravel.nba.mobile.promotions.model.promotion.PromotionEntry
import com.belravel.nba.mobile.promotions.model.promotion.PromotionReward
import com.belravel.nba.mobile.promotions.model.promotion.PromotionList
import com.belravel.nba.mobile.roster.coaches.Coach
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.statistics.data.StatisticsSection
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.statistics.team.data.TeamData
import org.json.JSONObject
import verticalVideo.carousel.Stories

/**
 * Turns what a source answers into the rows a card draws: the items of an XML feed, built into
 * the model of the card's content type, or a parsed response flattened into its list of items.
 */
class DataConverter {

    /**
     * The items of a feed answer, built into the model its content type draws: a game's box
     * score or players' stats, a team's or a player's stats, a coach's or a cheerleader's details, a game's sport data, shots, flow and drives, a device's profile, a draft are the whole
     * answer as one item; a roster (and a roster list) gives the players of its groups; media, ads, coaches and stats
     * sections, schedule games, events, game scores, promotion rewards and entries, countdowns, injuries, cheerleaders and stories are the answer's
     * child elements; a type without a model keeps each child's Node. An
     * answer or item that fails to build gives no item.
     */
    fun convert(response: Node, contentType: ContentType): List<Any> {
        try {
            when (contentType) {
                ContentType.GameBox -> return listOf(BoxScoreData(response))
                ContentType.GameStats -> return listOf(PlayerGameStats(response))
                ContentType.TeamStats -> return listOf(TeamData(response))
                ContentType.PlayerStats, ContentType.StatsPlayer -> return listOf(PlayerData(response))
                ContentType.CoachDetail -> return listOf(Coach(response))
                ContentType.GameSport -> return listOf(GameSportItem(response))
                ContentType.GameShots -> return listOf(ShotTrackerData(response))
                ContentType.GameFlow -> return listOf(GameFlowData(response))
                ContentType.GameDrives -> return listOf(GameDrivesItem(response))
                ContentType.CheerleaderDetail -> return listOf(CheerleaderItem(response))
                ContentType.Roster, ContentType.RosterList -> return RosterData(response).players
                ContentType.DeviceProfile -> return listOf(ProfileData(response))
                ContentType.Draft -> return listOf(HomeDraftData(response))
                else -> {}
            }
        } catch (e: Exception) {
            return emptyList()
        }
        val items = ArrayList<Any>()
        for (itemNode in response.allChildren) {
            try {
                items.add(
                    when (contentType) {
                        ContentType.Media,
                        ContentType.SavedMedia,
                        ContentType.Highlights,
                        ContentType.LiveCameras -> MediaItem(itemNode)
                        ContentType.Ad -> AdsData.Ad(itemNode)
                        ContentType.Coaches -> Coach(itemNode)
                        ContentType.LeagueStatsRankings,
                        ContentType.LeagueStatsLeaders -> StatisticsSection(itemNode)
                        ContentType.GameSchedule,
                        ContentType.ScheduleList -> ScheduleGame(itemNode)
                        ContentType.Events,
                        ContentType.EventCalendar -> VenueEvent(itemNode)
                        ContentType.GameScores -> Game(itemNode)
                        ContentType.PromotionReward -> PromotionReward(itemNode)
                        ContentType.PicksActivity -> PromotionEntry(itemNode)
                        ContentType.Countdown -> CountdownItem(itemNode)
                        ContentType.Injuries,
                        ContentType.PlayerInjuries,
                        ContentType.TeamInjuries -> InjuryItem(itemNode)
                        ContentType.Cheerleaders -> CheerleaderItem(itemNode)
                        ContentType.Stories,
                        ContentType.Story -> Stories.Story(itemNode)
                        else -> itemNode
                    }
                )
            } catch (e: Exception) {
                // a malformed item is skipped, the others still show
            }
        }
        return items
    }

    /**
     * A list response gives its items, an offers, collectibles, jersey templates or leaderboard answer
     * its offers, tickets (as CollectibleTicketItems), templates (as JerseyTemplateItems) or users; any
     * other response is the card's one item. A weather reading or a self-segmentation question
     * in JSON becomes its model.
     */
    fun flattenResponse(response: Any, contentType: ContentType): List<Any> {
        return when (response) {
            is List<*> -> response.filterNotNull()
            is PromotionList -> response.promotions
            is LeaderboardResponse -> response.entries
            is DigitalCollectiblesResponse -> response.tickets.map { CollectibleTicketItem(it) }
            is TemplateResponse -> response.templates.map { JerseyTemplateItem(it) }
            // the loyalty history cards draw one entry each: the achievement card (H21) one to earn,
            // H26 an earned one, H26P a voucher, H26R a reward transaction, H26N a points entry
            is LoyaltyHubProgram -> when (contentType) {
                ContentType.LoyaltyAchievement -> response.availableAchievements
                ContentType.LoyaltyActivity -> response.achievementHistory
                ContentType.LoyaltyVoucherActivity -> response.voucherHistory
                ContentType.LoyaltyRewardTransaction -> response.transactions
                ContentType.LoyaltyPointHistory -> response.pointHistory
                else -> listOf(response)
            }
            else -> listOf(response)
        }.map { if (it is JSONObject) jsonItem(it, contentType) else it }
    }

    /**
     * A JSON item of a weather or self-segmentation answer, built into the model its card draws.
     */
    private fun jsonItem(json: JSONObject, contentType: ContentType): Any = when (contentType) {
        ContentType.Weather, ContentType.WeatherCluster -> WeatherItem(json)
        ContentType.SelfSegmentation -> SelfSegmentationItem(json)
        else -> json
    }
}
