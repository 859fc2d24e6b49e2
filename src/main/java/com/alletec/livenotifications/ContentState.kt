package com.alletec.livenotifications

import java.util.Date

class ContentState {

  val gameState: GameState
    get() {
      // GameEnded is checked first, so it wins even if GameStarted is still true. Both false gives
      // PRE.
      if (GameEnded) {
        return GameState.POST
      }
      if (GameStarted) {
        return GameState.LIVE
      }
      return GameState.PRE
    }

  var GameStarted:Boolean = false
  var HomeTeamScore:String = ""
  var AwayTeamScore:String = ""
  var HomeHasPossession:Boolean = false
  var PlayClockRunning:Boolean = false
  var HomePenaltyShots:String = ""
  var AwayPenaltyShots:String = ""
  var AwayAggregateScore:String? = ""
  var HomeAggregateScore:String = ""
  var GameEnded:Boolean = false
  var PlayPeriod:String=""
  var Description:String = ""
  var LastPlayDescription:String = ""
  var AwayNumberTimeOutsLeft:Int = 0
  var HomeNumberTimeOutsLeft:Int = 0
  var PlayPeriodTimeRemaining:Double = 0.0
  var LastPlayEventTimeStamp:Double = 0.0
  var HomeTeamWon:Boolean = false
  var Tie:Boolean = false
  var SubNoteText:String = ""
  var StartTime:Double = 0.0
  var MiddleText:String = ""
  var LowerText:String = ""
  var Session:String = ""

  var StaleDate:Double = 0.0
  var Deeplink: String? = null
  var SelectionsMade:Int = 0
  var RoundsComplete:Int = 0
  var TotalRounds:Int = 0

  val lastPlayEventTime:Date
    get() = toDate(LastPlayEventTimeStamp)

  val startTimeDate:Date
    get() = toDate(StartTime)

  /**
   * StaleDate is in seconds: scaled to milliseconds, truncated, then offset by iosEPOCHMILIS. For
   * example, 1.5 becomes 1500 ms after that base.
   */
  val staleDateDate:Date
    get() = Date((StaleDate * 1000).toLong() + iosEPOCHMILIS)

  var LastPlayEventWasHome:Boolean = false
  var Overtime:Boolean = false

  /**
   * These stay null until set, unlike the empty or zero defaults above.
   */
  var CurrentLap:Int? = null
  var TotalLaps:Int? = null
  var SessionDetail:String? = null
  var Drivers:List<Driver>? = null
}
