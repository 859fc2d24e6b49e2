/*
 * A RecyclerView holder that shows a league stats ranking card through Jetpack Compose inside an
 * inflated layout. The composable content reads two mutable states, and bind writes new values
 * into them, which makes the card recompose for each bound item. Content reads style with a
 * non-null assertion, so bind must set it before first composition.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.e22

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardTeamStatsE22ViewHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    /**
     * Holds null until bind assigns the card's style.
     */
    private var style = mutableStateOf<Style?>(null)
    private val data = mutableStateOf(E22CardDataModel())

    val composeView: ComposeView

    init {
        composeView= container!!.findViewById<ComposeView>(R.id.card_compose_view).apply {
            // The composition survives detach and rebinding and is disposed only when the view
            // tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Delegating to the same state holders lets bind's writes trigger recomposition.
                val data by remember { data }
                val style by remember { style }
                E22Card(data, style!!)
            }
        }
    }

    override fun bind(card: ShadowCard) {
        val boxScoreStat = Card.getLeagueStatsRankingsItem(card)
        // A null ranking item throws here.
        data.value = E22CardDataModel(boxScoreStat = boxScoreStat!!)
        style.value = card.style
        // A single card takes a third of the screen width
        if (card.cardType == CardType.Single){
            val layoutParams = container!!.layoutParams!!
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // Integer division, so a 1080-pixel-wide screen gives 360 pixels.
            layoutParams.width = screenWidth/3
            container.layoutParams = layoutParams
        }
        updateStyling(card.style)
    }
}
