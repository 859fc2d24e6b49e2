/*
 * Holds one live activity's state as Gson reads it from JSON with capitalized keys, and derives a
 * game phase and Date values from it. Times arrive as Double seconds counted from the base in
 * iosEPOCHMILIS and become Dates through toDate or the same arithmetic written inline. The class
 * has a no-argument constructor, so keys missing from the JSON keep the initializer defaults.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

import java.util.Date

class ContentState {

  /**
   * Computed on every read and has no backing field, so Gson neither fills nor writes it.
   */
  val gameState: GameState
    get() {
      // gameEnded is checked first, so it wins even if gameStarted is still true. Both false gives
      // PRE.
      if (gameEnded) {
        return GameState.POST
      }
      if (gameStarted) {
        return GameState.LIVE
      }
      return GameState.PRE
    }

  @SerializedName("GameStarted") var gameStarted:Boolean = false
  @SerializedName("HomeTeamScore") var homeTeamScore:String = ""
  @SerializedName("AwayTeamScore") var awayTeamScore:String = ""
  @SerializedName("HomeHasPossession") var homeHasPossession:Boolean = false
  /**
   * LiveActivitiesService reads and sets this through its own playClockRunning property to start
   * and stop its countdown.
   */
  @SerializedName("PlayClockRunning") var playClockRunning:Boolean = false
  @SerializedName("HomePenaltyShots") var homePenaltyShots:String = ""
  @SerializedName("AwayPenaltyShots") var awayPenaltyShots:String = ""
  @SerializedName("AwayAggregateScore") var awayAggregateScore:String? = ""
  @SerializedName("HomeAggregateScore") var homeAggregateScore:String = ""
  @SerializedName("GameEnded") var gameEnded:Boolean = false
  @SerializedName("PlayPeriod") var playPeriod:String=""
  @SerializedName("Description") var description:String = ""
  @SerializedName("LastPlayDescription") var lastPlayDescription:String = ""
  @SerializedName("AwayNumberTimeOutsLeft") var awayNumberTimeOutsLeft:Int = 0
  @SerializedName("HomeNumberTimeOutsLeft") var homeNumberTimeOutsLeft:Int = 0
  /**
   * Seconds left in the period; the service subtracts one per second while the clock runs down,
   * and clamps the value at 0.0.
   */
  @SerializedName("PlayPeriodTimeRemaining") var playPeriodTimeRemaining:Double = 0.0
  @SerializedName("LastPlayEventTimeStamp") var lastPlayEventTimeStamp:Double = 0.0
  @SerializedName("HomeTeamWon") var homeTeamWon:Boolean = false
  @SerializedName("Tie") var tie:Boolean = false
  @SerializedName("SubNoteText") var subNoteText:String = ""
  @SerializedName("StartTime") var startTime:Double = 0.0
  @SerializedName("MiddleText") var middleText:String = ""
  @SerializedName("LowerText") var lowerText:String = ""
  @SerializedName("Session") var session:String = ""

  @SerializedName("StaleDate") var staleDate:Double = 0.0
  @SerializedName("Deeplink") var deeplink: String? = null
  @SerializedName("SelectionsMade") var selectionsMade:Int = 0
  @SerializedName("RoundsComplete") var roundsComplete:Int = 0
  @SerializedName("TotalRounds") var totalRounds:Int = 0

  /**
   * A timestamp of 0.0 gives the base instant itself.
   */
  val lastPlayEventTime:Date
    get() = toDate(lastPlayEventTimeStamp)

  val startTimeDate:Date
    get() = toDate(startTime)

  /**
   * staleDate is in seconds: scaled to milliseconds, truncated, then offset by iosEPOCHMILIS. For
   * example, 1.5 becomes 1500 ms after that base.
   */
  val staleDateDate:Date
    get() = Date((staleDate * 1000).toLong() + iosEPOCHMILIS)

  @SerializedName("LastPlayEventWasHome") var lastPlayEventWasHome:Boolean = false
  @SerializedName("Overtime") var overtime:Boolean = false

  @SerializedName("CurrentLap") var currentLap:Int? = null
  @SerializedName("TotalLaps") var totalLaps:Int? = null
  @SerializedName("SessionDetail") var sessionDetail:String? = null
  @SerializedName("Drivers") var drivers:List<Driver>? = null
}

/** The feed's times count seconds from the iOS reference date, 2001-01-01T00:00:00Z. */
internal const val iosEPOCHMILIS = 978307200000L

/**
 * Scales seconds to milliseconds and drops any fraction of a millisecond before adding the base,
 * so 2.0004 gives 2000 ms after it.
 */
internal fun toDate(secondsSinceReference: Double) = Date((secondsSinceReference * 1000).toLong() + iosEPOCHMILIS)
