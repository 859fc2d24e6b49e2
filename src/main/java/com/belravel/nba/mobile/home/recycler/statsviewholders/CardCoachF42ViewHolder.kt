/*
 * Shows one coach from a card in one of two layouts, an emphasised head-coach block or a regular
 * coach block, with only one visible after each bind. bind applies the card style, then either
 * binds the coach found in the card or asks the loader for it. Binding fills the name and title,
 * loads a circular image, records the coach id for analytics, and sets a click action. The action
 * opens the coach's clickthrough URL through the resolver, or CoachActivity when there is no URL.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.roster.coaches.Coach
import com.belravel.nba.mobile.roster.coaches.CoachActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * The loader is nullable; when it is null, a card without coach data is styled but never filled.
 */
class CardCoachF42ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * Head-coach block, used only when the coach has emphasis set.
     */
    private val headCoachImage: ImageView = itemView.findViewById(R.id.card_head_coach_detail_image)
    private val headCoachName: FontTextView = itemView.findViewById(R.id.card_head_coach_detail_name)
    private val headCoachTitle: FontTextView = itemView.findViewById(R.id.card_head_coach_detail_title)
    private val headCoachContainer: ViewGroup = itemView.findViewById(R.id.card_coach_detail_head_coach_container)

    /**
     * Regular coach block, used for every coach without emphasis.
     */
    private val coachImage: ImageView = itemView.findViewById(R.id.card_coach_detail_image)
    private val coachName: FontTextView = itemView.findViewById(R.id.card_coach_detail_name)
    private val coachTitle: FontTextView = itemView.findViewById(R.id.card_coach_detail_title)
    private val coachContainer: ViewGroup = itemView.findViewById(R.id.card_coach_detail_coach_container)
    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // The run branch fires only when getCoachItem yields null, because the let lambda returns
        // Unit, which is never null.
        Card.getCoachItem(card)?.let { coachData ->
            bindPlayerStatsData(coachData, card)
        } ?: run {
            // adapterPosition is the holder's RecyclerView position at this moment, or -1
            // (NO_POSITION) if it has none.
            loader?.loadDataFor(card, adapterPosition)
        }
    }

    fun bindPlayerStatsData(coachData: Coach, card: ShadowCard) {

        // Tags this card's analytics with the coach id, so each coach in a carousel reports
        // separately.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                coachData.id
            )
        )

        if (coachData.emphasis) {
            headCoachTitle.text = coachData.title
            headCoachName.text = coachData.name
            // An empty URL skips the image load and clears any previous image.
            if (coachData.imageUrl.isNotEmpty()) {
                Picasso.get().load(coachData.imageUrl).transform(ImageViewCircleTransformer()).into(headCoachImage)
            } else {
                // Cancelling matters for a recycled holder: a still-pending load for the previous
                // coach would otherwise land in this view later.
                Picasso.get().cancelRequest(headCoachImage)
                headCoachImage.setImageDrawable(null)
            }
            // Both containers are set on every bind so that a recycled holder never keeps the
            // other layout's visibility.
            headCoachContainer.show()
            coachContainer.hide()
        } else {
            coachTitle.text = coachData.title
            coachName.text = coachData.name
            if (coachData.imageUrl.isNotEmpty()) {
                Picasso.get().load(coachData.imageUrl).transform(ImageViewCircleTransformer()).into(coachImage)
            } else {
                Picasso.get().cancelRequest(coachImage)
                coachImage.setImageDrawable(null)
            }
            headCoachContainer.hide()
            coachContainer.show()
        }

        // The URL check runs at click time against the bound coach's card data.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(coachData.cardData.clickthroughURL)) {
                // If the resolver instance is null, the click does nothing.
                YCUrlResolver.get()?.resolveUrl(coachData.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, CoachActivity::class.java)
                // The whole Coach object travels as an intent extra, so Coach must be a type
                // putExtra accepts.
                intent.putExtra("coach activity extra coach data", coachData)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Both blocks are tinted because the style may be applied before the bind decides which block
     * shows.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        headCoachName.setTextColor(color)
        coachName.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        headCoachTitle.setTextColor(color)
        coachTitle.setTextColor(color)
    }
}
