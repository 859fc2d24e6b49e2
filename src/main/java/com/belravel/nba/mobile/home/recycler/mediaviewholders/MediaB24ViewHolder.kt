/*
 * Binds a media card with rounded image corners and a dot separator beside the date label, drawn
 * in the card's secondary text color.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class MediaB24ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    private val dateLabelSeparator : ImageView = itemView.findViewById(R.id.card_media_date_label_separator)
    override val enableImageBorderRadius: Boolean = true

    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        // Each call builds a new 5dp filled circle, so the separator always matches the latest
        // secondary color; the base update runs before it.
        val size = UiUtils.dpToPixels(5)
        val dotDrawable = GradientDrawable()
        dotDrawable.shape = GradientDrawable.OVAL
        dotDrawable.setSize(size, size)
        dotDrawable.setColor(color)
        dateLabelSeparator.setImageDrawable(dotDrawable)

    }

}
