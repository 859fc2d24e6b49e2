/*
 * Hosts a Compose card inside a recycler holder. The inflated layout holds a ComposeView, and its
 * content reads two MutableStates that bind() writes. Each bind therefore recomposes the content
 * rather than rebuilding views. Nothing is drawn until both the team data and the style are set,
 * and E21Card then draws one row per overview stat.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.e21

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.rockets.R

/**
 * The team's overview stats as rows of name, value and league rank detail, drawn with Compose.
 */
class CardTeamStatsE21ViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    /**
     * These are Compose snapshot states: writing either one in bind() recomposes the setContent
     * block that reads them.
     */
    private val data: MutableState<TeamData?> = mutableStateOf(null)
    private val style: MutableState<Style?> = mutableStateOf(null)

    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches. A holder that is scrolled off and reused therefore keeps its
        // composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val team = data.value
            val cardStyle = style.value
            // Both values must be non-null. A card without team stats draws an empty view.
            if (team != null && cardStyle != null) E21Card(team, cardStyle)
        }
    }

    /**
     * This is true only when the overview stats exist and are non-empty. Null data or a null list
     * gives false.
     */
    override val isCardHasData: Boolean
        get() = data.value?.overviewStats?.isNotEmpty() == true

    override fun bind(card: ShadowCard) {
        // This is null when the card has no team stats attached, which empties the composed
        // content.
        data.value = Card.getTeamStatsItem(card)
        // The style is kept as state so that a style change also recomposes the text colours.
        style.value = card.style
        updateStyling(card.style)
    }
}

/**
 * Colours are resolved from the style on each composition. The name takes the flexible weight,
 * which pushes the value and rank detail to the right end of each row. A null name or value shows
 * as empty text.
 */
@Composable
fun E21Card(team: TeamData, style: Style) {
    val context = LocalContext.current
    val primary = Color(style.getCardPrimaryTextColor(context))
    val secondary = Color(style.getCardSecondaryTextColor(context))
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        for (stat in team.overviewStats) {
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Text(text = stat.name ?: "", color = secondary, modifier = Modifier.weight(1f))
                Text(text = stat.value ?: "", color = primary, modifier = Modifier.padding(horizontal = 8.dp))
                Text(text = stat.shortDetail, color = secondary)
            }
        }
    }
}
