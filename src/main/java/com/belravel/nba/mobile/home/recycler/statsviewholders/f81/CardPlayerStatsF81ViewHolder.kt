/*
 * Lists players from a card's data, one row each with number, name and the first stat of the
 * player's first stat group. bind keeps the players and the card's Style in Compose state, and the
 * content built with the holder redraws whenever either changes. A row's tap hands the player's
 * clickthrough URL back to the holder, which passes non-empty ones to the URL resolver.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f81

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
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
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * A list of players with the first stat of each (name, number and the stat's value), drawn with
 * Compose; a tap on a player follows his link.
 */
class CardPlayerStatsF81ViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    /**
     * Starts empty, so isCardHasData stays false until a bind supplies at least one player.
     */
    private val players: MutableState<List<PlayerData>> = mutableStateOf(emptyList())
    private val style: MutableState<Style?> = mutableStateOf(null)

    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val cardStyle = style.value
            // Nothing is drawn until a Style is bound; with a Style and no players the card is an
            // empty padded column.
            if (cardStyle != null) F81Card(players.value, cardStyle, ::onPlayerClick)
        }
    }

    override val isCardHasData: Boolean
        get() = players.value.isNotEmpty()

    override fun bind(card: ShadowCard) {
        // Data that is not a list gives no players, and items that are not PlayerData are dropped:
        // a list of two players and one string yields two rows.
        players.value = (card.data as? List<*>)?.filterIsInstance<PlayerData>().orEmpty()
        style.value = card.style
        updateStyling(card.style)
    }

    private fun onPlayerClick(url: String) {
        // An empty URL is ignored, as is any tap while no resolver is available.
        if (url.isNotEmpty()) YCUrlResolver.get()?.resolveUrl(url, context)
    }
}

@Composable
fun F81Card(players: List<PlayerData>, style: Style, onPlayerClick: (String) -> Unit) {
    val context = LocalContext.current
    val primary = Color(style.getCardPrimaryTextColor(context))
    val secondary = Color(style.getCardSecondaryTextColor(context))
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        for (player in players) {
            // A player without stat groups, or whose first group is empty, gets an empty stat text
            // instead of an error.
            val stat = player.statGroups.firstOrNull()?.stats?.firstOrNull()
            // Padding comes before clickable here, so the 4dp above and below each row lies
            // outside the tap area.
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { onPlayerClick(player.cardData.clickthroughURL) }) {
                Text(text = "#${player.player_card.number}", color = secondary, modifier = Modifier.padding(end = 8.dp))
                Text(text = player.player_card.name, color = primary, modifier = Modifier.weight(1f))
                // The stat reads as value, then abbreviation: a value of 27.4 with abbreviation
                // PTS shows "27.4 PTS".
                Text(text = stat?.let { "${it.value} ${it.abbreviation}" } ?: "", color = primary)
            }
        }
    }
}
