/*
 * Adds a click-through label to the base media card and keeps the label's text color matched to
 * the card's secondary text color.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class MediaB21ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    private val clickThruLabel: TextView = itemView.findViewById(R.id.card_media_click_through_label)

    override fun updateCardSecondaryTextColor(color: Int) {
        // The base update runs first, then the label receives the same color.
        super.updateCardSecondaryTextColor(color)
        clickThruLabel.setTextColor(color)
    }

}
