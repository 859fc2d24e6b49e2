/*
 * Fills a leaders card from team statistics. bind applies the card style, then either renders the
 * team's leaders or, when the card has no team stats yet, hands the card and its adapter position
 * to the loader. bindTeamStatsData is public, so it can also be called directly with TeamData to
 * set the analytics type, the title and one clickable row per leader.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardLeadersE7TViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)
    private val cardStatTitle: FontTextView = itemView.findViewById(R.id.card_stats_title)

    // region Card Rendering
    override fun bind(card: ShadowCard) {
        val cardStyle = card.getStyle()
        updateStyling(cardStyle)

        // When the card has no team stats, a load is requested instead; with a null loader, only
        // the styling is applied.
        if (Card.getTeamStatsItem(card) != null) {
            Card.getTeamStatsItem(card)?.let {
                bindTeamStatsData(it, card)
            }
        } else {
            loader?.loadDataFor(card, adapterPosition)
        }
    }

    fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType,
                card.getAnalyticsId(),
                card.carouselPosition,
                teamData.id))

        // The title is shown only when the card has no header of its own; an empty leaderHeading
        // falls back to the generic top-performers string.
        if (!card.hasCardHeader()) {
            cardStatTitle.visibility = View.VISIBLE
            if (teamData.leaderHeading.isNotEmpty()) {
                cardStatTitle.text = teamData.leaderHeading
            } else {
                cardStatTitle.text = context.resources.getString(R.string.card_stats_top_performers)
            }
        } else {
            cardStatTitle.hide()
        }

        // Holders are reused, so earlier rows are cleared before one row is added per leader; an
        // empty leader list leaves the container empty.
        leadersContainer.removeAllViews()
        for (data in teamData.teamLeaders) {
            val layout = inflater.inflate(R.layout.card_leaders_e7_player_layout, leadersContainer, false) as ConstraintLayout

            val teamLeaderName: FontTextView = layout.findViewById(R.id.card_leader_name)
            val teamLeaderStatCategory: FontTextView = layout.findViewById(R.id.card_leader_stat1)
            val teamLeaderImage: ImageView = layout.findViewById(R.id.card_leader_image)

            teamLeaderName?.setTextColor(card.getStyle().getCardPrimaryTextColor(context))
            teamLeaderStatCategory?.setTextColor(card.getStyle().getCardSecondaryTextColor(context))

            // In a carousel, minLines is raised to maxLines so a short name still reserves full
            // height. For example, maxLines 2 makes every name take two lines. A result of -1
            // leaves minLines unchanged.
            if (card.cardType == CardType.Carousel) {
                val maxLines: Int = teamLeaderName?.maxLines ?: -1
                if (maxLines != -1) {
                    teamLeaderName?.minLines = maxLines
                }
            }

            teamLeaderName?.text = data.name

            teamLeaderStatCategory?.text = data.statLineText

            // The image loads only for a non-blank URL, which is trimmed and cropped to a circle.
            data.imageUrl?.takeIf { it.isNotBlank() }?.let {
                Picasso.get()
                    .load(it.trim())
                    .transform(ImageViewCircleTransformer())
                    .into(teamLeaderImage)
            }

            // A non-blank clickthrough URL takes priority over opening the player screen for the
            // leader id; if no resolver instance exists, the tap does nothing.
            layout.setOnClickListener {
                if (data.cardData.clickthroughURL.isNotBlank()) {
                    YCUrlResolver.get()?.resolveUrl(data.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, data.id))
                }
            }
            leadersContainer.addView(layout)
        }
    }
    // endregion Card Rendering

    // region Theming
    override fun updateCardPrimaryTextColor(color: Int) {
        cardStatTitle.setTextColor(color)
    }
    // endregion Theming
}
