/*
 * Shows one player's stats in a card. bind stores the player data and the card's Style in Compose
 * state, and the content set up when the holder is built redraws from that state. F80Card prints
 * the player's name, then each stat group's title followed by one row per stat, with the name on
 * the left and the value at the end.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f80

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.rockets.R

/**
 * A player's stat groups, each its title over its stats (name and value), drawn with Compose.
 */
class CardPlayerStatF80ViewModel(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    /**
     * Both stay null until bind, and the content draws nothing until both are set.
     */
    private val data: MutableState<PlayerData?> = mutableStateOf(null)
    private val style: MutableState<Style?> = mutableStateOf(null)

    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        // The composition is disposed with the view tree's lifecycle owner rather than on detach,
        // so it survives recycling.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val player = data.value
            val cardStyle = style.value
            // Reading both values inside the content makes every later bind recompose it; if
            // either is null, as before the first bind, the card stays empty.
            if (player != null && cardStyle != null) F80Card(player, cardStyle)
        }
    }

    override fun bind(card: ShadowCard) {
        // If getPlayerStatsItem yields null here, the card goes blank, even when it showed a
        // player before.
        data.value = Card.getPlayerStatsItem(card)
        style.value = card.style
        updateStyling(card.style)
    }
}

@Composable
fun F80Card(player: PlayerData, style: Style) {
    val context = LocalContext.current
    val primary = Color(style.getCardPrimaryTextColor(context))
    val secondary = Color(style.getCardSecondaryTextColor(context))
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Text(text = player.player_card.name, color = primary, fontWeight = FontWeight.Bold)
        // A player with no stat groups shows only the name, and a group with no stats shows only
        // its title.
        for (group in player.statGroups) {
            Text(text = group.title, color = secondary, modifier = Modifier.padding(top = 8.dp))
            for (stat in group.stats) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The weighted name takes the free width, so the values line up at the row's
                    // end.
                    Text(text = stat.name, color = secondary, modifier = Modifier.weight(1f))
                    Text(text = stat.value, color = primary)
                }
            }
        }
    }
}
