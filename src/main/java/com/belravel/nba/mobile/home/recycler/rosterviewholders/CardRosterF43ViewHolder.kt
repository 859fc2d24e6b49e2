/*
 * Binds the roster list card. bind gathers players from the card's data and hands the card to the
 * loader when there are none. Otherwise it rebuilds one row per player with name,
 * number-and-position line, picture and an optional link. The title comes from the additional card
 * data and is the only view that follows the primary text colour update.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * The roster as a list: one row per player (picture, name, number and position); a tap on a row
 * follows the player's link. A card whose roster has not come yet goes to the loader.
 */
class CardRosterF43ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val popup: RedesignCardsListPopup?) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_roster_list_title)
    private val rows: ViewGroup = itemView.findViewById(R.id.card_roster_list_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val items = card.data as? List<*>
        // RosterData entries are flattened into their players first. Bare StatisticsPlayer entries
        // are used only if that gives none, so a mixed list shows only the RosterData players.
        val players: List<StatisticsPlayer> = items?.filterIsInstance<RosterData>()?.flatMap { it.players }
            ?.ifEmpty { null } ?: items?.filterIsInstance<StatisticsPlayer>().orEmpty()
        // Returns before the title and rows are touched, so they keep what the last bind set.
        if (players.isEmpty()) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        // Without a title entry, the title keeps its previous text.
        card.additionalCardData?.get("title")?.let { title.text = it }
        // Emptied first so a recycled holder does not append to its old rows.
        rows.removeAllViews()
        for (player in players) {
            val row = inflater.inflate(R.layout.card_roster_list_row, rows, false)
            row.findViewById<TextView>(R.id.card_roster_player_name).apply {
                text = player.name
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_roster_player_info).apply {
                // Number 7 and position F give #7 • F; an empty part is left out with its
                // separator.
                text = listOf(if (player.number.isEmpty()) "" else "#${player.number}", player.position).filter { it.isNotEmpty() }.joinToString(" • ")
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            val image = row.findViewById<ImageView>(R.id.card_roster_player_image)
            // The default photo shows while the picture loads and whenever the URL is blank.
            if (player.imageUrl.isNotBlank()) Picasso.get().load(player.imageUrl.trim()).placeholder(R.drawable.playerphoto_default).into(image)
            else image.setImageResource(R.drawable.playerphoto_default)
            val url = player.cardData.clickthroughURL
            // Rows without a link get no click listener.
            if (url.isNotEmpty()) row.setOnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) }
            rows.addView(row)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
