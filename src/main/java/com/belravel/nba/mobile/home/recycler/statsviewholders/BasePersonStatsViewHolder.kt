/*
 * Shared binding for cards about one person. A subclass maps the card's data to a PersonDetail
 * through detailOf, and bind draws it. A null detail sends the card to the loader and stops.
 * Otherwise bind reports the analytics minor type with the person id, fills name, info and
 * picture, rebuilds up to maxLines label/value rows, calls bindDetail for subclass extras and sets
 * the card click to the detail's link. Each view lookup is nullable, so a layout without a view
 * just skips that part.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * Base of the cards about one person (player stats, coach and cheerleader details): the person's
 * name, a line of info, a picture and label/value lines. A card whose person has not come yet goes
 * to the loader. Each view is optional, so a layout shared between presets holds only what it
 * shows.
 */
abstract class BasePersonStatsViewHolder(itemView: View, protected val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * What the card shows of its person.
     */
    class PersonDetail(
        val id: String,
        val name: String,
        val info: String,
        val imageUrl: String?,
        val lines: List<Pair<String, String>>,
        val clickthroughUrl: String
    )

    protected val personName: TextView? = itemView.findViewById(R.id.card_player_stats_name)
    protected val personInfo: TextView? = itemView.findViewById(R.id.card_player_stats_info)
    protected val personImage: ImageView? = itemView.findViewById(R.id.card_player_stats_image)
    protected val linesContainer: ViewGroup? = itemView.findViewById(R.id.card_player_stats_container)

    /**
     * How many lines the card shows at most.
     */
    protected open val maxLines: Int = Int.MAX_VALUE

    /**
     * Returns null while the card's data has not arrived or is of another kind; bind then asks the
     * loader instead of drawing.
     */
    abstract fun detailOf(card: ShadowCard): PersonDetail?

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val detail = detailOf(card)
        if (detail == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, detail.id))
        personName?.text = detail.name
        personInfo?.text = detail.info
        // A blank or missing URL sets the default photo directly; any other URL is trimmed and
        // loaded with that photo as placeholder, so a recycled view shows the placeholder rather
        // than the previous picture while loading.
        personImage?.let { image ->
            if (detail.imageUrl.isNullOrBlank()) image.setImageResource(R.drawable.playerphoto_default)
            else Picasso.get().load(detail.imageUrl.trim()).placeholder(R.drawable.playerphoto_default).into(image)
        }
        linesContainer?.let { container ->
            container.removeAllViews()
            // take caps the rows at maxLines. With the default Int.MAX_VALUE every line is shown,
            // and a subclass that lowers it to 4 drops the fifth line and all after it.
            for ((label, value) in detail.lines.take(maxLines)) {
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
        bindDetail(detail, card)
        val url = detail.clickthroughUrl
        // An empty link passes null instead of a listener.
        setCardOnClickAction(if (url.isEmpty()) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    open fun bindDetail(detail: PersonDetail, card: ShadowCard) {}

    override fun updateCardPrimaryTextColor(color: Int) {
        personName?.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        personInfo?.setTextColor(color)
    }
}
