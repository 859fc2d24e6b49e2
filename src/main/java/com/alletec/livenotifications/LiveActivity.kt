package com.alletec.livenotifications

import android.content.Context
import android.graphics.Color

import com.alletec.livenotifications.viewbuilder.DraftBinding
import com.alletec.livenotifications.viewbuilder.MotorRacingBinding
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.alletec.livenotifications.viewbuilder.ScoreBinding

class LiveActivity {
    var Id: String? = "106_LiveActivity";
    var LiveActivityType: String = ""
    var League: String? = ""
    var ContentState: ContentState? = null
    var Tricode: String = ""
    var LiveActivityDisplayType: String? = ""
    var HomeTeamName: String = ""
    var AwayTeamTricode: String = ""
    var HomeTeamTricode: String = ""
    var AwayTeamName: String = ""
    var HomeTeamImageURL: String = ""
    var AwayTeamImageURL: String = ""
    var HomeTeamColor: String = ""
    var AwayTeamColor: String = ""
    var HomeTeamRecord: String = ""
    var AwayTeamRecord: String = ""
    var TvChannel: String = ""
    var WeekName: String = ""
    var PostGameButtons: List<PostGameButton> = listOf()
    var TicketingDeeplink: String = ""
    var TicketingEventIDs: Array<String> = emptyArray()
    var HomeGame: Boolean = false
    var HomeTeamOnLeft: Boolean = false
    var TeamLogoURL: String? = null
    var RadioStation: String? = null
    var VenueName: String? = null
    var TicketingSponsorImageURL: String? = null
    var TicketingSponsorDarkModeImageURL: String? = null
    var SponsorImageURL: String? = null
    var SponsorImageDarkModeURL: String? = null
    var SponsorDeeplink: String? = null
    var PlayClockCountsUp: Boolean = false
    var SeriesImageURL: String? = null
    var SeriesImageDarkModeURL: String? = null
    var RaceLocation: String? = null
    var TrackImageURL: String? = null
    var TrackImageDarkModeURL: String? = null

    /**
     * parseColor throws on an empty or unrecognized string, including the empty default, so the
     * getter returns null instead.
     */
    val homeTeamColorInt: Int?
        get() = try {
            Color.parseColor(HomeTeamColor)
        } catch (e: Exception) {
            null
        }

    /**
     * Same fallback: null when AwayTeamColor cannot be parsed.
     */
    val awayTeamColorInt: Int?
        get() = try {
            Color.parseColor(AwayTeamColor)
        } catch (e: Exception) {
            null
        }

    // Uses League when it names a known league, otherwise derives it from LiveActivityType.
    val leagueType: LeagueTypes?
        get() {
            // APL has no entry here, so it can only come from League.
            fun getLeagueTypeFromLiveActivityType(): LeagueTypes? {
                return when (LiveActivityType) {
                    "NHLStyleScoreBoard" -> LeagueTypes.NHL
                    "NWSLStyleScoreBoard" -> LeagueTypes.NWSL
                    "FMFStyleScoreBoard" -> LeagueTypes.FMF
                    "NFLStyleScoreBoard" -> LeagueTypes.NFL
                    "AFLStyleScoreBoard" -> LeagueTypes.AFL
                    "NBAStyleScoreBoard" -> LeagueTypes.NBA
                    "MLSStyleScoreBoard" -> LeagueTypes.MLS
                    "FAStyleScoreBoard" -> LeagueTypes.FA
                    else -> null
                }
            }
            return try {
                // valueOf is case-sensitive and throws for names outside LeagueTypes, so the catch
                // falls back to the type mapping. An empty League falls back too.
                League?.takeIf { it.isNotEmpty() }?.let { LeagueTypes.valueOf(it) }
                    ?: getLeagueTypeFromLiveActivityType()
            } catch (e: Exception) {
                getLeagueTypeFromLiveActivityType()
            }
        }

    fun getViewBinding(ctx: Context): NotificationViewBuilder? {
        // No display type means no view, so callers get null.
        val displayType = LiveActivityDisplayType ?: return null
        // The Draft suffix is checked first. Any type that is neither Draft nor MotorRacing gets
        // ScoreBinding.
        val builder: NotificationViewBuilder = if (displayType.endsWith("Draft")) {
            // helper must be set before this runs, or the !! throws.
            DraftBinding(ctx, LiveActivitiesManager.helper!!)
        } else if (displayType == "MotorRacing") {
            MotorRacingBinding(ctx, LiveActivitiesManager.helper!!)
        } else {
            ScoreBinding(ctx, LiveActivitiesManager.helper!!)
        }
        // Null when the chosen builder cannot render this activity.
        return if (builder.isSupported(this)) builder else null
    }

    enum class LeagueTypes {
        NBA,
        NFL,
        NHL,
        FMF,
        MLS,
        NWSL,
        FA,
        APL,
        AFL
    }
}
