/*
 * Renders a card that lists games. bind pulls the ScheduleGame items out of the card's data; when
 * there are none, it asks the loader for them and stops. Otherwise it sets the optional title,
 * throws away the previous rows and inflates one row per game, which bindRow fills and subclasses
 * can extend. A row with a non-empty clickthrough link opens that link through the URL resolver on
 * tap.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * The team's schedule as a list (F9): one row per game of the feed with its date, home or away
 * and opponent, and the result of a final game (W 101-99) or the time of a coming one. A row's
 * tap follows the game's link. A card whose games have not come yet goes to the loader.
 */
open class CardScheduleListF9ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_schedule_list_title)
    private val rows: ViewGroup = itemView.findViewById(R.id.card_schedule_list_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Non-list data and list items of other types both count as no games, so a card in that
        // state is sent to the loader each time it is bound.
        val games = (card.data as? List<*>)?.filterIsInstance<ScheduleGame>().orEmpty()
        if (games.isEmpty()) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        card.additionalCardData?.get("title")?.let { title.text = it }
        // Rows are rebuilt from scratch because a recycled holder still holds the rows of the card
        // it showed before.
        rows.removeAllViews()
        for (game in games) {
            val row = inflater.inflate(R.layout.card_schedule_list_row, rows, false)
            bindRow(row, game, card.style)
            val url = game.cardData.clickthroughURL
            if (!TextUtils.isEmpty(url)) row.setOnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) }
            rows.addView(row)
        }
    }

    protected open fun bindRow(row: View, game: ScheduleGame, style: Style) {
        row.findViewById<TextView>(R.id.card_schedule_list_row_date).apply {
            text = game.date_formatted
            setTextColor(style.getCardSecondaryTextColor(context))
        }
        row.findViewById<TextView>(R.id.card_schedule_list_row_opponent).apply {
            text = context.getString(R.string.cards_schedule_list_opponent, game.getHomeAwayText(context), game.opponent.full_name)
            setTextColor(style.getCardPrimaryTextColor(context))
        }
        row.findViewById<TextView>(R.id.card_schedule_list_row_result).apply {
            text = when (game.type) {
                ScheduleGame.Type.FINAL -> {
                    // The final line is written from our side. In an away game with home_score 99
                    // and away_score 101, us is 101 and them is 99, giving the getWLTText text
                    // followed by 101-99.
                    val us = if (game.home) game.home_score else game.away_score
                    val them = if (game.home) game.away_score else game.home_score
                    "${game.getWLTText(context)} $us-$them"
                }
                // A live game keeps the feed's home-away order, unlike the final line.
                ScheduleGame.Type.CURRENT -> "${game.home_score}-${game.away_score}"
                else -> if (game.isTBA) context.getString(R.string.card_schedule_tbd) else game.dateTime
            }
            setTextColor(style.getCardPrimaryTintColor(context))
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
