package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View

/**
 * Adds nothing; the logos, click, spoken description and styling come from BaseScheduleViewHolder.
 */
class ScheduleD19ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView)
