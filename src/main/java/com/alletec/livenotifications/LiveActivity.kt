/*
 * Holds the data for one live activity as Gson maps it from the PascalCase JSON keys in the
 * SerializedName annotations, keeping the initial values below for keys the payload leaves out.
 * Derived getters turn the team colour strings into colour ints and resolve a LeagueTypes value
 * from league, falling back to liveActivityType. getViewBinding picks a view builder from
 * liveActivityDisplayType and returns it only when that builder reports support for this activity.
 * LiveActivitiesManager.helper must be set before getViewBinding runs, because the `!!` throws on
 * null.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

import android.content.Context
import android.graphics.Color

import com.alletec.livenotifications.viewbuilder.DraftBinding
import com.alletec.livenotifications.viewbuilder.MotorRacingBinding
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.alletec.livenotifications.viewbuilder.ScoreBinding

class LiveActivity {
    /**
     * Default id kept when the payload has no Id key; registerForAll registers each activity under
     * this id when it is non-null.
     */
    @SerializedName("Id") var id: String? = "106_LiveActivity";
    @SerializedName("LiveActivityType") var liveActivityType: String = ""
    @SerializedName("League") var league: String? = ""
    @SerializedName("ContentState") var contentState: ContentState? = null
    @SerializedName("Tricode") var tricode: String = ""
    @SerializedName("LiveActivityDisplayType") var liveActivityDisplayType: String? = ""
    @SerializedName("HomeTeamName") var homeTeamName: String = ""
    @SerializedName("AwayTeamTricode") var awayTeamTricode: String = ""
    @SerializedName("HomeTeamTricode") var homeTeamTricode: String = ""
    @SerializedName("AwayTeamName") var awayTeamName: String = ""
    @SerializedName("HomeTeamImageURL") var homeTeamImageURL: String = ""
    @SerializedName("AwayTeamImageURL") var awayTeamImageURL: String = ""
    @SerializedName("HomeTeamColor") var homeTeamColor: String = ""
    @SerializedName("AwayTeamColor") var awayTeamColor: String = ""
    @SerializedName("HomeTeamRecord") var homeTeamRecord: String = ""
    @SerializedName("AwayTeamRecord") var awayTeamRecord: String = ""
    @SerializedName("TvChannel") var tvChannel: String = ""
    @SerializedName("WeekName") var weekName: String = ""
    @SerializedName("PostGameButtons") var postGameButtons: List<PostGameButton> = listOf()
    @SerializedName("TicketingDeeplink") var ticketingDeeplink: String = ""
    @SerializedName("TicketingEventIDs") var ticketingEventIDs: Array<String> = emptyArray()
    @SerializedName("HomeGame") var homeGame: Boolean = false
    @SerializedName("HomeTeamOnLeft") var homeTeamOnLeft: Boolean = false
    @SerializedName("TeamLogoURL") var teamLogoURL: String? = null
    @SerializedName("RadioStation") var radioStation: String? = null
    @SerializedName("VenueName") var venueName: String? = null
    @SerializedName("TicketingSponsorImageURL") var ticketingSponsorImageURL: String? = null
    @SerializedName("TicketingSponsorDarkModeImageURL") var ticketingSponsorDarkModeImageURL: String? = null
    @SerializedName("SponsorImageURL") var sponsorImageURL: String? = null
    @SerializedName("SponsorImageDarkModeURL") var sponsorImageDarkModeURL: String? = null
    @SerializedName("SponsorDeeplink") var sponsorDeeplink: String? = null
    @SerializedName("PlayClockCountsUp") var playClockCountsUp: Boolean = false
    @SerializedName("SeriesImageURL") var seriesImageURL: String? = null
    @SerializedName("SeriesImageDarkModeURL") var seriesImageDarkModeURL: String? = null
    @SerializedName("RaceLocation") var raceLocation: String? = null
    @SerializedName("TrackImageURL") var trackImageURL: String? = null
    @SerializedName("TrackImageDarkModeURL") var trackImageDarkModeURL: String? = null

    /**
     * Recomputed on every read. Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"
     * and throws for anything else, including the empty default, so "#FF0000" yields 0xFFFF0000
     * and "" yields null.
     */
    val homeTeamColorInt: Int?
        get() = try {
            Color.parseColor(homeTeamColor)
        } catch (e: Exception) {
            null
        }

    /**
     * Same fallback: null when awayTeamColor cannot be parsed.
     */
    val awayTeamColorInt: Int?
        get() = try {
            Color.parseColor(awayTeamColor)
        } catch (e: Exception) {
            null
        }

    // Uses league when it names a known league, otherwise derives it from liveActivityType.
    val leagueType: LeagueTypes?
        get() {
            // APL has no entry here, so it can only come from league.
            fun getLeagueTypeFromLiveActivityType(): LeagueTypes? {
                // Exact, case-sensitive string match, so "nflStyleScoreBoard" or an empty type
                // maps to null.
                return when (liveActivityType) {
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
            // Worked cases: league "NBA" gives NBA, league "nba" throws and lands in the catch,
            // and league null with type "NFLStyleScoreBoard" gives NFL.
            return try {
                // valueOf is case-sensitive and throws for names outside LeagueTypes, so the catch
                // falls back to the type mapping. An empty league falls back too.
                league?.takeIf { it.isNotEmpty() }?.let { LeagueTypes.valueOf(it) }
                    ?: getLeagueTypeFromLiveActivityType()
            } catch (e: Exception) {
                // Called at most once per read, either after valueOf throws or through the elvis
                // branch above.
                getLeagueTypeFromLiveActivityType()
            }
        }

    fun getViewBinding(ctx: Context): NotificationViewBuilder? {
        // Without a display type no builder is chosen, so the caller gets null.
        val displayType = liveActivityDisplayType ?: return null
        // Suffix test, so any value ending in "Draft", such as "NFLDraft", uses DraftBinding.
        val builder: NotificationViewBuilder = if (displayType.endsWith("Draft")) {
            DraftBinding(ctx, LiveActivitiesManager.helper!!)
        } else if (displayType == "MotorRacing") {
            MotorRacingBinding(ctx, LiveActivitiesManager.helper!!)
        } else {
            // Every other value, including the empty default, falls through to ScoreBinding.
            ScoreBinding(ctx, LiveActivitiesManager.helper!!)
        }
        // A builder that rejects this activity is dropped rather than returned.
        return if (builder.isSupported(this)) builder else null
    }

    /**
     * Constant names must match the league string exactly, since leagueType resolves them with
     * valueOf.
     */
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
