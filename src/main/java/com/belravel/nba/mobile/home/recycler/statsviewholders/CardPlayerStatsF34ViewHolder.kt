/*
 * Rebuilds the row of social icons from the card's player stats item on every bind. The row is
 * cleared first, so a recycled holder keeps no icons from the card it showed before.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * The player's social buttons: one icon per button with an image, each opening its link.
 */
class CardPlayerStatsF34ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePlayerStatsViewHolder(itemView, loader) {

    private val socialContainer: ViewGroup = itemView.findViewById(R.id.card_player_social_container)

    override fun bindDetail(detail: PersonDetail, card: ShadowCard) {
        // This clear also leaves the row empty when the card turns out to have nothing to show.
        socialContainer.removeAllViews()
        // The method stops here when the card has no player stats item or its button list is null.
        val buttons = Card.getPlayerStatsItem(card)?.socialButtons ?: return
        for (button in buttons) {
            // A button with a null or blank image URL gets no icon, even if it has a link.
            if (button.ImageURL.isNullOrBlank()) continue
            val icon = ImageView(context)
            icon.layoutParams = ViewGroup.LayoutParams(UiUtils.dpToPixels(40), UiUtils.dpToPixels(40))
            // The URL is trimmed so whitespace around it in the feed does not reach Picasso.
            Picasso.get().load(button.ImageURL.trim()).into(icon)
            val url = button.ycUrl
            // A button without a link still gets an icon, but tapping it does nothing.
            if (url != null) icon.setOnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) }
            socialContainer.addView(icon)
        }
    }
}
