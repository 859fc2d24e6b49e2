package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * Adds nothing; the title, date, image and share button come from BaseEventViewHolder.
 */
class EventH2ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseEventViewHolder(itemView, provider)
