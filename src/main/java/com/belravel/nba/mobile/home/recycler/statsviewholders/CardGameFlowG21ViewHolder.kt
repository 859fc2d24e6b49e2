/*
 * Shows a game-flow graph card driven by a GameFlowCoordinator. The init block creates the
 * coordinator from the provider's activity and attaches a detail listener and a score listener. It
 * then hides the graph until data arrives. bind applies the style, then binds the card's
 * GameFlowData or hands the card to the loader. bindStatsCard passes the data and a style-derived
 * colour set to the coordinator and shows the graph. It then either shows a no-content message for
 * preview or empty data, or routes touches on the graph to the coordinator. The colour overrides
 * look up their target views by id on each call.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.gameflow.DetailViewGameFlowListener
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowCoordinator
import com.belravel.nba.mobile.gamestats.gameflow.ScoreViewGameFlowListener
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class CardGameFlowG21ViewHolder(itemView: View, val loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    private val mNoContentText = itemView.findViewById(R.id.no_content_text) as FontTextView
    /**
     * Captured once at construction from the layout, so it can be restored whenever data brings no
     * unavailable message of its own.
     */
    private val mDefaultNoContentText: CharSequence? = mNoContentText.text
    private val mGameFlowView = itemView.findViewById<View>(R.id.game_flow_view)
    /**
     * Assigned in init; the touch listener below reads it only when an event arrives, after init
     * has run.
     */
    private val coordinator: GameFlowCoordinator
    private val cardTitle: FontTextView = itemView.findViewById(R.id.card_stats_title)
    private val mOnTouchListener: View.OnTouchListener = View.OnTouchListener { _, event ->
        coordinator.handleTouchEvent(event)
        // Returning true consumes every event, including ACTION_DOWN, so the coordinator receives
        // the whole gesture.
        true
    }

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        Card.getGameFlowItem(card)?.let { gameFlowItem ->
            bindStatsCard(gameFlowItem, card)
        } ?: run {
            loader?.loadDataFor(card, adapterPosition)
        }
    }

    init {

        // With a null provider, a null activity is passed to the coordinator.
        coordinator = GameFlowCoordinator(provider?.activityRef as Activity?, itemView, true)

        coordinator.addListener(DetailViewGameFlowListener(itemView, R.id.game_flow_detail_view))
        coordinator.addListener(ScoreViewGameFlowListener(provider?.activityRef as Context?, itemView, R.id.game_flow_score_view, false))
        // The graph stays hidden until bindStatsCard calls showView.
        coordinator.hideView()
    }

    fun bindStatsCard(data: GameFlowData, card: ShadowCard) {

        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                data.id
            )
        )

        cardTitle.text = context.resources.getString(R.string.card_stats_game_flow)

        // Graph colors taken from the card style
        coordinator.setData(data, object : GameFlowCoordinator.CoodinatorColors(data) {

            override fun getLineGraphPositiveColor(): Int {
                // Without a primary tint in the style, the coordinator's own default colour is
                // used.
                if (card.style.hasCardPrimaryTintColor) {
                    return card.style.getCardPrimaryTintColor(context)
                }
                return super.getLineGraphPositiveColor()
            }

            override fun lineGraphNegativeColor(): Int {
                // Negative lines fall back to the coordinator default in the same way, keyed on
                // the secondary tint.
                if (card.style.hasCardSecondaryTintColor) {
                    return card.style.getCardSecondaryTintColor(context)
                }
                return super.lineGraphNegativeColor()
            }

            override fun getPeriodLabelBackgroundColor(c: Context): Int {
                // These label and line colours ignore the passed Context and always read the card
                // style through the holder's context.
                return card.style.getCardPrimaryTintColor(context)
            }

            override fun getPeriodLabelTextColor(c: Context): Int {
                return card.style.getCardPrimaryTintTextColor(context)
            }

            override fun getPeriodLinesColor(): Int {
                return card.style.getCardBorderColor(context)
            }

            override fun getEvenPeriodBackgroundColor(): Int {
                // Zero as an ARGB colour is fully transparent, so even periods get no fill of
                // their own.
                return 0
            }
        })

        coordinator.showView()

        // The graph is already shown, so in the preview or empty case the message appears with the
        // graph.
        if (data.box_state == BoxScoreData.BoxState.PREVIEW || data.isEmpty) {
            if (!data.unavailable.isNullOrEmpty()) {
                // A non-empty unavailable string from the data takes priority over the layout
                // default.
                mNoContentText.text = data.unavailable
            } else {
                mNoContentText.text = mDefaultNoContentText
            }
            mNoContentText.visibility = View.VISIBLE
        } else {
            mNoContentText.visibility = View.GONE
            // Touch handling is attached only when there is real flow data to inspect.
            mGameFlowView.setOnTouchListener(mOnTouchListener)
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        cardTitle.setTextColor(color)
        // The ids cover views inside the coordinator's detail and score areas, so they are tinted
        // by lookup rather than through held fields.
        setTextColor(color, R.id.player_detail, R.id.game_flow_score_current_away, R.id.game_flow_score_total_away, R.id.game_flow_score_current_home, R.id.game_flow_score_total_home)
    }

    private fun setTextColor(color: Int, vararg ids: Int) {
        for (id in ids) {
            val view = itemView.findViewById<TextView>(id)
            // The safe call skips any id that is not present in this layout.
            view?.setTextColor(color)
        }
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        setTextColor(color, R.id.game_flow_detail_line_1, R.id.game_flow_detail_line_2, R.id.game_flow_score_current_line)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        setTextColor(color, R.id.player_name, R.id.game_flow_score_away_team, R.id.game_flow_score_home_team)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, topLeftBorderRadius: Int, topRightBorderRadius: Int, bottomRightBorderRadius: Int, bottomLeftBorderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, topLeftBorderRadius, topRightBorderRadius, bottomRightBorderRadius, bottomLeftBorderRadius)
        // Both detail separators take the card border colour, so they match the card outline.
        val ids = intArrayOf(R.id.game_flow_detail_separator_2, R.id.game_flow_detail_separator)
        for (i in ids) {
            itemView.findViewById<View>(i).setBackgroundColor(cardBorderColor)
        }
    }
}
