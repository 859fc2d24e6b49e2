package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View

/**
 * Draws the game as D1 does (team names, the score or the start time) on card_schedule_d2; the
 * logos, click, spoken description and styling come from BaseScheduleViewHolder.
 */
class ScheduleD2ViewHolder(itemView: View) : ScheduleD1ViewHolder(itemView)
