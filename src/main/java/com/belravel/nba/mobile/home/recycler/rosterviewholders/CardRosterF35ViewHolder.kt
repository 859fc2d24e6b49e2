/*
 * Shows one roster player on a card, with more detail than a single info line. The player's name,
 * number, position and college each get their own view, and height and weight share one line.
 * Binding applies the card style, sets an analytics minor type keyed on the player id, then
 * replaces the container's contents with a freshly inflated layout. Each text view takes a
 * different color role from card.style. A player without a college has that view hidden. Tapping
 * the layout resolves the clickthrough URL if present, otherwise it opens PlayerActivity for the
 * player id.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardRosterF35ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // A card without a roster item binds nothing further and leaves the container empty.
        val rosterItem: StatisticsPlayer = Card.getRosterItem(card) ?: run {
            container?.removeAllViews()
            return
        }

        val localClickValue = rosterItem.id
        // Here the minor type is built by the reporter but passed to the holder's own
        // overrideAnalyticsTypeMinor.
        val analyticsTypeMinor = cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, localClickValue)
        overrideAnalyticsTypeMinor(analyticsTypeMinor)

        // If there would happen to be a previously inflated layout, remove all views from container
        container?.removeAllViews()
        // Inflate new layout into container
        val layout = inflater.inflate(R.layout.card_roster_f35_player_layout, container, false) as ConstraintLayout
        val playerName = layout.findViewById<TextView>(R.id.card_roster_player_name)
        val playerInfo = layout.findViewById<TextView>(R.id.card_roster_player_info)
        val playerNumber = layout.findViewById<TextView>(R.id.card_roster_player_number)
        val playerCollege = layout.findViewById<TextView>(R.id.card_roster_player_college)
        val playerImage = layout.findViewById<ImageView>(R.id.card_roster_player_image)
        val playerPosition = layout.findViewById<TextView>(R.id.card_roster_player_position)
        val separator = layout.findViewById<View>(R.id.card_roster_horizontal_separator)

        playerName.text = rosterItem.name
        playerNumber.text = rosterItem.number
        playerPosition.text = rosterItem.position
        playerCollege.text = rosterItem.college
        playerName.setTextColor(card.style.getCardPrimaryTextColor(context))
        playerNumber.setTextColor(card.style.getCardPrimaryTintColor(context))
        playerPosition.setTextColor(card.style.getCardTertiaryTextColor(context))
        playerCollege.setTextColor(card.style.getCardSecondaryTextColor(context))

        // TextUtils.isEmpty hides the view for a null or "" college, but a college of only spaces
        // stays visible. Calling show in the other branch sets visibility on every bind rather
        // than relying on the layout default.
        if (TextUtils.isEmpty(rosterItem.college)) playerCollege.hide() else playerCollege.show()

        val concatenatedPlayerInfo = "${rosterItem.height}, ${rosterItem.weight}"
        // The visible text is plain, e.g. "6-8, 220 lbs". The content description instead passes
        // the height through a localized string so screen readers announce it with context, then
        // appends the weight unchanged.
        val concatenatedPlayerInfoDescription = "${context.getString(R.string.acc_player_card_player_height, rosterItem.height)}, ${rosterItem.weight}"
        playerInfo.text = concatenatedPlayerInfo
        playerInfo.setTextColor(card.style.getCardSecondaryTextColor(context))
        playerInfo.contentDescription = concatenatedPlayerInfoDescription
        // Whitespace-only URLs are skipped, leaving the freshly inflated image view at its layout
        // default.
        if (rosterItem.imageUrl.trim().isNotEmpty())
            Picasso.get().load(rosterItem.imageUrl.trim()).into(playerImage)
        separator.setBackgroundColor(card.style.getCardBorderColor(context))

        layout.setOnClickListener {
            // Clickthrough URL
            if (rosterItem.cardData.clickthroughURL.isNotBlank()) {
                // A null resolver makes the tap a no-op rather than opening PlayerActivity.
                YCUrlResolver.get()?.resolveUrl(rosterItem.cardData.clickthroughURL, context)
            } else {
                val intent = PlayerActivity.getIntent(context, rosterItem.id)
                context.startActivity(intent)
            }
        }
        container?.addView(layout)
    }
}
