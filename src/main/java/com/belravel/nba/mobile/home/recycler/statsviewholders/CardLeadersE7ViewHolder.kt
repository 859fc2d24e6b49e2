/*
 * Fills a game leaders card from box score data. bind runs the base stats binding first, then
 * renders the game stats with bindStatsCard if the card carries them. Each leader entry holds a
 * home and an away leader, and only one of them is shown per row. The title uses the inherited
 * cardStatTitle and is set on every bind with no header check. Rows take their colours from the
 * card style and tap through to a URL or the player screen.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * The loader is passed to the base class; this holder keeps no reference of its own.
 */
class CardLeadersE7ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    // region Card Rendering
    override fun bind(card: ShadowCard) {
        super.bind(card)

        // With no game stats on the card, nothing more is drawn here.
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScoreData: BoxScoreData, card: ShadowCard) {
        // The analytics minor type is keyed by the game id rather than a team id.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType,
                card.getAnalyticsId(),
                card.carouselPosition,
                boxScoreData.gameId))

        if (boxScoreData.leadersTitle.isNotEmpty()) {
            cardStatTitle.text = boxScoreData.leadersTitle
        } else {
            cardStatTitle.text = context.resources.getString(R.string.card_stats_top_performers)
        }

        // Reused holders keep old rows, so the container is cleared before one row is added per
        // leader entry.
        leadersContainer.removeAllViews()

        for (data in boxScoreData.leaders) {
            val layout = inflater.inflate(R.layout.card_leaders_e7_player_layout, leadersContainer, false) as ConstraintLayout

            val teamLeaderName: FontTextView = layout.findViewById(R.id.card_leader_name)
            val teamLeaderStatCategory: FontTextView = layout.findViewById(R.id.card_leader_stat1)
            val teamLeaderImage: ImageView = layout.findViewById(R.id.card_leader_image)

            teamLeaderName?.setTextColor(card.getStyle().getCardPrimaryTextColor(context))
            teamLeaderStatCategory?.setTextColor(card.getStyle().getCardSecondaryTextColor(context))

            // Carousel cards pin minLines to maxLines so names take equal height; a result of -1
            // leaves minLines alone.
            if (card.cardType == CardType.Carousel) {
                val maxLines: Int = teamLeaderName?.maxLines ?: -1
                if (maxLines != -1) {
                    teamLeaderName?.minLines = maxLines
                }
            }

            // The higher statValue is shown, and ties go to the away leader. For example, home 25
            // and away 25 shows the away player, while home 30 and away 28 shows the home player.
            if (data.homeLeader.statValue > data.awayLeader.statValue) {
                teamLeaderName?.text = data.homeLeader.abbrevName

                teamLeaderStatCategory?.text = data.homeLeader.statLineText

                // The image loads only for a non-blank URL, which is trimmed and made circular.
                data.homeLeader.imageUrl?.takeIf { it.isNotBlank() }?.let {
                    Picasso.get()
                        .load(it.trim())
                        .transform(ImageViewCircleTransformer())
                        .into(teamLeaderImage)
                }

                // A non-blank clickthrough URL is resolved; otherwise the player screen opens for
                // this leader's id.
                layout.setOnClickListener {
                    if (data.homeLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(data.homeLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, data.homeLeader.id))
                    }
                }
            } else {
                teamLeaderName?.text = data.awayLeader.abbrevName

                teamLeaderStatCategory?.text = data.awayLeader.statLineText

                data.awayLeader.imageUrl?.takeIf { it.isNotBlank() }?.let {
                    Picasso.get()
                        .load(it.trim())
                        .transform(ImageViewCircleTransformer())
                        .into(teamLeaderImage)
                }

                layout.setOnClickListener {
                    if (data.awayLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(data.awayLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, data.awayLeader.id))
                    }
                }
            }

            leadersContainer.addView(layout)
        }
    }
    // endregion Card Rendering

    // region Theming
    override fun updateCardPrimaryTextColor(color: Int) {
        // Theme updates recolour only the title; row colours are taken from the card style during
        // bind.
        cardStatTitle.setTextColor(color)
    }
    // endregion Theming
}
