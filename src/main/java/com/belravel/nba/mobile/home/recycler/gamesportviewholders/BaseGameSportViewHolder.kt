/*
 * Binds a games card from a SportDetail that each subclass builds out of the card's data. bind
 * applies the style and then asks detailOf for the detail. If a detail is returned, it sets
 * analytics, name, icon and medal counts, rebuilds the label/value rows and sets the click action.
 * Every view may be absent from a layout, and an absent view's part is skipped.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * Base of the games cards: a name with an icon, then either medal counts or label/value lines.
 * Each view is optional so the medal and the stats layouts serve a sport and a player alike.
 */
abstract class BaseGameSportViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * What the card shows: a name, an icon, the gold/silver/bronze counts and its lines.
     */
    class SportDetail(val id: String, val name: String, val iconUrl: String, val medals: Triple<Int, Int, Int>, val lines: List<Pair<String, String>>, val clickthroughUrl: String)

    /**
     * These lookups are nullable; a layout without the id leaves the field null.
     */
    private val name: TextView? = itemView.findViewById(R.id.card_game_sport_name)
    private val icon: ImageView? = itemView.findViewById(R.id.card_game_sport_icon)
    private val gold: TextView? = itemView.findViewById(R.id.card_game_sport_gold)
    private val silver: TextView? = itemView.findViewById(R.id.card_game_sport_silver)
    private val bronze: TextView? = itemView.findViewById(R.id.card_game_sport_bronze)
    private val lines: ViewGroup? = itemView.findViewById(R.id.card_game_sport_lines)

    abstract fun detailOf(card: ShadowCard): SportDetail?

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        /**
         * A null detail returns right after styling, so the text, icon and rows stay as the last
         * bind set them.
         */
        val detail = detailOf(card) ?: return
        /**
         * The detail's id goes into the analytics minor type, so each sport or player reports
         * under its own id.
         */
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, detail.id))
        name?.text = detail.name
        /**
         * For a blank URL, any pending load is cancelled and the image is cleared, so a recycled
         * holder never shows the previous icon.
         */
        icon?.let { if (detail.iconUrl.isNotBlank()) Picasso.get().load(detail.iconUrl.trim()).into(it) else { Picasso.get().cancelRequest(it); it.setImageDrawable(null) } }
        gold?.text = detail.medals.first.toString()
        silver?.text = detail.medals.second.toString()
        bronze?.text = detail.medals.third.toString()
        /**
         * The container is emptied first so a recycled holder does not keep old rows. An empty
         * lines list leaves it empty.
         */
        lines?.let { container ->
            container.removeAllViews()
            for ((label, value) in detail.lines) {
                // Each row's label takes the secondary text colour and its value takes the primary
                // text colour.
                val row = inflater.inflate(R.layout.card_player_stats_row, container, false)
                row.findViewById<TextView>(R.id.card_player_stats_row_label).apply {
                    text = label
                    setTextColor(card.style.getCardSecondaryTextColor(context))
                }
                row.findViewById<TextView>(R.id.card_player_stats_row_value).apply {
                    text = value
                    setTextColor(card.style.getCardPrimaryTextColor(context))
                }
                container.addView(row)
            }
        }
        val url = detail.clickthroughUrl
        /**
         * An empty URL clears the click action. Otherwise a tap resolves the URL, and the tap does
         * nothing if no resolver exists.
         */
        setCardOnClickAction(if (url.isEmpty()) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        name?.setTextColor(color)
        gold?.setTextColor(color)
        silver?.setTextColor(color)
        bronze?.setTextColor(color)
    }
}
