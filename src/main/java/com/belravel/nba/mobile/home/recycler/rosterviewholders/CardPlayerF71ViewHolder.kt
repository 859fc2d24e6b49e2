package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View

/**
 * Adds nothing; the player comes from BaseRosterPlayerViewHolder.
 */
class CardPlayerF71ViewHolder(itemView: View) : BaseRosterPlayerViewHolder(itemView)
