/*
 * Draws a league leaders list of teams from stat sections, using only the first section. How many
 * rows there are, and whether logos show, come from the card's draw settings. Colours come from
 * the card's Style, with fixed platform colours when no Style is given. Each row reports a tap by
 * handing its team's clickthrough URL, which may be null, to the callback, leaving the caller to
 * decide what a tap does.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f70

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.statsviewholders.f21.LeagueStatsLeadersCardDataFields
import com.belravel.nba.mobile.statistics.data.StatisticsSection
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.rockets.R

/**
 * The team leaders of a league stat (F70): the first section's title, then one row per team up to
 * the card's limit, each with its rank, logo (unless the card hides logos), name and stat line;
 * the client team is highlighted and a row's tap follows its link.
 */
@Composable
fun F70Card(data: List<StatisticsSection>, style: Style?, cardDataFields: LeagueStatsLeadersCardDataFields, onCardClick: (String?) -> Unit) {
    // An empty section list composes nothing; any sections after the first are ignored.
    val section = data.firstOrNull() ?: return
    val context = LocalContext.current
    val font = FontFamily(FontService.primaryRegular())
    Column(modifier = Modifier.fillMaxWidth()) {
        // An empty title draws no header, so no padded blank line sits above the rows.
        if (section.title.isNotEmpty()) {
            Text(
                text = section.title,
                modifier = Modifier.padding(12.dp),
                style = TextStyle(fontSize = 16.sp, fontFamily = font, color = Color(style?.getCardPrimaryTextColor(context) ?: android.graphics.Color.BLACK))
            )
        }
        // take throws on a negative count, so a negative limit is raised to 0 and draws no rows,
        // while a limit of Integer.MAX_VALUE draws every team. With a limit of 3 and five teams,
        // the rows are ranks 1 to 3.
        section.players.take(cardDataFields.limit.coerceAtLeast(0)).forEachIndexed { index, team ->
            val textColor = Color(
                if (team.isClient) style?.getCardPrimaryTintTextColor(context) ?: android.graphics.Color.WHITE
                else style?.getCardPrimaryTextColor(context) ?: android.graphics.Color.BLACK
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(if (team.isClient) style?.getCardPrimaryTintColor(context) ?: android.graphics.Color.DKGRAY else style?.getCardBGColor(context) ?: android.graphics.Color.WHITE))
                    .clickable { onCardClick(team.cardData.clickthroughURL) }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(text = "${index + 1}", modifier = Modifier.width(24.dp), style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor))
                // Hiding logos leaves the name right after the rank; when shown, the default logo
                // stands in while a logo loads and if loading fails.
                if (cardDataFields.showLogos) {
                    AsyncImage(
                        model = LogoFactory.logoUrl(team.teamLogoId, LogoFactory.BackgroundType.LIGHT),
                        contentDescription = team.fullName,
                        placeholder = painterResource(R.drawable.icon_teamlogo_default),
                        error = painterResource(R.drawable.icon_teamlogo_default),
                        modifier = Modifier.size(28.dp)
                    )
                }
                Text(text = team.fullName, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor))
                // The stat shown is the first entry of the team's first stat group, at the row's
                // end after the weighted name.
                Text(text = team[0][0].value, style = TextStyle(fontSize = 14.sp, fontFamily = font, color = textColor, textAlign = TextAlign.End))
            }
        }
    }
}
