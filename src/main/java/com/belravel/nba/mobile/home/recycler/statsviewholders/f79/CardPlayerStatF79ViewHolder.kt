/*
 * Shows F79Card in a recycled item view: the ComposeView's content reads two Compose states, and
 * bind writes each new card's player data and style into them, so the existing composition redraws
 * instead of being rebuilt.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f79

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.player.data.PlayerCard
import com.belravel.nba.rockets.R

class CardPlayerStatF79ViewHolder(
    parent: ViewGroup
): BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)
){
    /**
     * Holds a PlayerCard built from a new Node() until the first bind replaces it.
     */
    private val data : MutableState<PlayerCard> = mutableStateOf(PlayerCard(Node()) )
    private var style : MutableState<Style?> = mutableStateOf(null)

    /**
     * Disposing on lifecycle destruction rather than on detach keeps the composition alive while
     * the holder scrolls off and back on screen.
     */
    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            F79Card(
                data = data.value,
                style = style.value!!
            )
        }
    }

    /**
     * Setting these states makes the content above recompose with the new values, and the style is
     * also passed to updateStyling.
     */
    override fun bind(card: ShadowCard) {
        data.value = Card.getPlayerStatsItem(card)?.player_card!!
        style.value = card.style
        updateStyling(card.style)
    }
}
