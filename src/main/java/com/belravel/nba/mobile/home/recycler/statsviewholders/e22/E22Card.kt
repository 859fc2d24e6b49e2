/*
 * Draws a ranking of teams for one stat from the card's data model: the section's title, then one
 * row per list entry, numbered from 1 in list order. All colours come from the card's Style, read
 * through the composition's context. The client's entry swaps both its background and its text to
 * the tint colours.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.e22

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Style

/**
 * A league stat ranking (E22): the stat's title, then each ranked team with its rank and stat
 * line; the client team's row is tinted.
 */
@Composable
fun E22Card(data: E22CardDataModel, style: Style) {
    // With no section bound the card composes nothing at all, not even its background.
    val section = data.boxScoreStat ?: return
    val context = LocalContext.current
    val font = FontFamily(FontService.primaryRegular())
    Column(modifier = Modifier.fillMaxWidth().background(Color(style.getCardBGColor(context)))) {
        Text(
            text = section.title,
            modifier = Modifier.padding(12.dp),
            style = TextStyle(fontSize = 14.sp, fontFamily = font, color = Color(style.getCardSecondaryTextColor(context)))
        )
        // The rank is the list position plus one, so the list must already be in ranking order;
        // the third entry shows 3.
        section.players.forEachIndexed { index, team ->
            val textColor = Color(if (team.isClient) style.getCardPrimaryTintTextColor(context) else style.getCardPrimaryTextColor(context))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(if (team.isClient) style.getCardPrimaryTintColor(context) else style.getCardBGColor(context)))
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // The rank sits in a fixed 24dp column so the names line up in every row.
                Text(text = "${index + 1}", modifier = Modifier.width(24.dp), style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor))
                // The weighted name takes all width left over, which pushes the heading to the
                // row's end.
                Text(text = team.fullName, modifier = Modifier.weight(1f), style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor))
                Text(text = team.heading, style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor))
            }
        }
    }
}
