package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.rockets.R

/**
 * The schedule card for one game on card_schedule_d1 (the layout the scores holder D1S shares):
 * team names, and the score for a live or final game or the date and time before it. Logos, the
 * click and the spoken description come from BaseScheduleViewHolder.
 */
open class ScheduleD1ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val homeTeamName: TextView? = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView? = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    private val liveFinalGameStateContainer: ViewGroup? = itemView.findViewById(R.id.card_schedule_new_live_final_state_container)
    private val preGameStateContainer: ViewGroup? = itemView.findViewById(R.id.card_schedule_new_pregame_state_container)
    private val homeScore: TextView? = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView? = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val gameClock: TextView? = itemView.findViewById(R.id.card_schedule_new_clock)
    private val gameQuarter: TextView? = itemView.findViewById(R.id.card_schedule_new_quarter)
    private val preGameTime: TextView? = itemView.findViewById(R.id.card_schedule_new_pregame_time)

    override fun populateGameData(data: ScheduleGame, style: Style?) {
        super.populateGameData(data, style)

        // As in the base, our team takes the home slot in a home game and the opponent otherwise.
        homeTeamName?.text = if (data.home) data.team.full_name else data.opponent.full_name
        awayTeamName?.text = if (data.home) data.opponent.full_name else data.team.full_name

        when (data.type) {
            ScheduleGame.Type.CURRENT, ScheduleGame.Type.FINAL -> {
                preGameStateContainer?.hide()
                liveFinalGameStateContainer?.show()
                homeScore?.text = data.home_score.toString()
                awayScore?.text = data.away_score.toString()
                if (data.type == ScheduleGame.Type.CURRENT) {
                    gameClock?.text = data.clock
                    gameQuarter?.text = data.getQuarterText(context)
                } else {
                    gameClock?.text = null
                    gameQuarter?.text = null
                }
            }
            else -> {
                liveFinalGameStateContainer?.hide()
                preGameStateContainer?.show()
                preGameTime?.text = data.date_formatted
            }
        }
    }
}
