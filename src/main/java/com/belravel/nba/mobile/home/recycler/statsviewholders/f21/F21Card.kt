/*
 * Draws a statistics leaders card in Compose from the player list of the first section. The first
 * player gets an emphasised header row, compact or expanded, unless emphasis is turned off, and
 * the following players, up to the configured limit, get compact regular rows stacked underneath.
 * Each row paints its own 1dp border by layering a border-colored background, an inset padding and
 * a fill background. Only the border edges that belong to the row's position are drawn, so the
 * stacked rows read as one outlined card. Every row passes its player's clickthrough URL to the
 * shared onCardClick callback, and a row for a client player switches to the tint colors.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f21

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import coil.compose.AsyncImage

import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.tablet.SortStat
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.data.StatisticsSection
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.rockets.R

@Composable
fun F21Card(data: List<StatisticsSection>, style: Style, cardDataFields: LeagueStatsLeadersCardDataFields, onCardClick: (String) -> Unit) {

    // data must hold at least one section, since only the first is read; an empty list throws
    // IndexOutOfBoundsException here, before the null-or-empty check below.
    val players = data[0].players
    // A null or empty player list draws nothing at all, not even an empty outline.
    if (players.isNullOrEmpty()) return

    Column {

        // With emphasis off the leader is drawn as a plain row, and topPadding gives it the top
        // border edge that a header would otherwise supply.
        if (cardDataFields.emphasisDisabled) {
            PlayerRowRegular(players.first(), style, cardDataFields.showLogos, onCardClick, false, topPadding = true)
        } else {
            if (cardDataFields.useExpandedView) {
                PlayerRowHeaderExpanded(players.first(), style, onCardClick)
            } else {
                PlayerRowHeader(players.first(), style, onCardClick)
            }
        }

        // limit counts the leader, so the number of regular rows is min(limit, size) - 1. With 8
        // players and limit 5 this is subList(1, 5), four rows; with 3 players and limit 5 it is
        // subList(1, 3), two rows. limit must be at least 1, because subList rejects a start index
        // beyond its end.
        val otherPlayers = players
            .subList(
                1,
                if (cardDataFields.limit < players.size) cardDataFields.limit else players.size
            )
        // Only the final row gets isLast, which closes the bottom border and rounds the bottom
        // corners.
        otherPlayers.forEachIndexed { i, player ->
            PlayerRowRegular(player, style, cardDataFields.showLogos, onCardClick, i == otherPlayers.lastIndex)
        }
    }


}

/**
 * Compact emphasised row for the leader. The rank number sits at the top start and a 72dp photo is
 * pinned to the end, while the logo, name, position, heading and large stat value are placed
 * leftward from the photo by constraints.
 */
@Composable
private fun PlayerRowHeader(
    player: StatisticsPlayer,
    style: Style,
    onCardClick: (String) -> Unit
) {

    val context = LocalContext.current

    // Header rows ask for the dark-background logo variant, while regular rows ask for the light
    // one.
    val logoUrl =
        LogoFactory.logoUrl(player.teamLogoId, LogoFactory.BackgroundType.DARK)

    // The border-colored fill, the 1dp inset on start, end and top, and then the row fill leave a
    // 1dp outline on three sides. There is no bottom inset, so the regular row below continues the
    // outline. clickable comes after both backgrounds, so its touch area and ripple cover the
    // whole outlined row.
    ConstraintLayout(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                Color(style.getCardBorderColor(context)),
                RoundedCornerShape(
                    style.cardCornerRadiusInDp.dp
                )
            )
            .padding(start = 1.dp, end = 1.dp, top = 1.dp)
            .background(
                Color(if (player.isClient) style.getCardPrimaryTintColor(context) else style.getCardBGColor(context)),
                RoundedCornerShape(
                    topStart = style.cardCornerRadiusInDp.dp,
                    topEnd = style.cardCornerRadiusInDp.dp
                )
            )
            .clickable {
                onCardClick(player.cardData.clickthroughURL)
            }
    ) {
        val (rowRef, headingRef, valueRef, imageRef, numberRef) = createRefs()

        Text(
            text = player.number,
            modifier = Modifier.constrainAs(numberRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            style = TextStyle(
                color = Color(
                    if (player.isClient) style.getCardPrimaryTintTextColor(context)
                    else style.getCardPrimaryTextColor(context)
                ),
                fontSize = 14.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamily(FontService.primaryBold()),
                lineHeight = 14.sp,
            )
        )

        // Padding comes before size, so the photo slot is 72dp plus 12dp above and below, 96dp in
        // all. Because the slot is linked to the parent bottom and to the number's top, it sets
        // the row's height. clip followed by background puts a tertiary-tinted circle behind
        // transparent or still-loading images.
        AsyncImage(
            model = player.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(imageRef) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    top.linkTo(numberRef.top)
                }
                .padding(vertical = 12.dp)
                .size(72.dp)
                .clip(CircleShape)
                .background(
                    Color(
                        style.getCardTertiaryTintColor(context)
                    )
                ),
            placeholder = painterResource(id = R.drawable.playerphoto_default),
            error = painterResource(id = R.drawable.playerphoto_default),
        )

        // The logo, name and position block hangs from the top of the row and ends at the photo's
        // start edge.
        Row(
            modifier = Modifier.constrainAs(rowRef) {
                top.linkTo(parent.top)
                end.linkTo(imageRef.start)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {

            AsyncImage(
                model = logoUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp)
                    .size(42.dp),
                placeholder = painterResource(id = R.drawable.icon_team_logo),
                error = painterResource(id = R.drawable.icon_team_logo)
            )

            Spacer(modifier = Modifier.width(6.dp))

            // weight(1f) gives the name and position column whatever width the 54dp logo and the
            // 6dp spacer leave in this Row.
            Column(modifier = Modifier.weight(1f)) {

                Text(
                    text = player.fullName,
                    modifier = Modifier.wrapContentHeight(),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = FontFamily(FontService.primaryBold()),
                        fontWeight = FontWeight(700),
                        color = Color(
                            if (player.isClient) style.getCardPrimaryTintTextColor(context)
                            else style.getCardPrimaryTextColor(context)
                        ),
                        letterSpacing = 0.23.sp,
                        lineHeight = 14.sp,
                    ),
                    maxLines = 2
                )

                Text(
                    text = player.position,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontFamily = FontFamily(FontService.primaryRegular()),
                        fontWeight = FontWeight(400),
                        color = Color(
                            if (player.isClient) style.getCardPrimaryTintTextColor(context)
                            else style.getCardTertiaryTextColor(context)
                        ),
                        lineHeight = 14.sp,
                    ),
                )
            }
        }
        // The heading sits just left of the photo and shares its top edge with the stat value, so
        // the two read as one line.
        Text(
            text = player.heading,
            modifier = Modifier.constrainAs(headingRef) {
                top.linkTo(valueRef.top)
                end.linkTo(imageRef.start)
            },
            style = TextStyle(
                fontSize = 12.24.sp,
                fontFamily = FontFamily(FontService.primaryRegular()),
                fontWeight = FontWeight(400),
                color = Color(
                    if (player.isClient) style.getCardPrimaryTintTextColor(context)
                    else style.getCardSecondaryTextColor(context)
                ),
                textAlign = TextAlign.Right,
            )
        )

        // Shows the first entry of the player's first stat group, cast to SortStat; any other type
        // there throws ClassCastException. Because the value is linked to both parent edges, it is
        // centred vertically in the row and placed just left of the heading.
        Text(
            text = (player[0][0] as SortStat).value,
            modifier = Modifier.constrainAs(valueRef) {
                end.linkTo(headingRef.start)
                horizontalBias = 0.5F
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
            },
            style = TextStyle(
                fontSize = 32.sp,
                fontFamily = FontFamily(FontService.primaryBold()),
                fontWeight = FontWeight(700),
                color = Color(
                    if (player.isClient) style.getCardPrimaryTintTextColor(context)
                    else style.getCardSecondaryTextColor(context)
                ),
                textAlign = TextAlign.Center,
            )
        )
    }

}

/**
 * Expanded leader row. The outlined fill is layered behind a ConstraintLayout whose content comes
 * from expandedConstraintContent, and the fill starts 44dp below the top so content there can rise
 * above the card's edge.
 */
@Composable
private fun PlayerRowHeaderExpanded(
    statisticsPlayer: StatisticsPlayer,
    style: Style,
    onCardClick: (String) -> Unit
) {

    val context = LocalContext.current

    val logoUrl =
        LogoFactory.logoUrl(statisticsPlayer.teamLogoId, LogoFactory.BackgroundType.DARK)


    // A transparent Surface carries the click, so the whole row, including the strip above the
    // outline, sends the clickthrough URL.
    Surface(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable {
                onCardClick(statisticsPlayer.cardData.clickthroughURL)
            },
        color = Color.Transparent
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {

            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) {

                // matchParentSize keeps this background layer from affecting the Box's size, so
                // the ConstraintLayout alone sets the height. The 44dp top padding moves the
                // outline's top edge down by that much, and because this layer is declared first
                // it draws beneath the constraint content. As in the compact header, there is no
                // bottom inset, so the first regular row continues the outline.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(top = 44.dp)
                        .background(
                            Color(style.getCardBorderColor(context)),
                            RoundedCornerShape(
                                style.cardCornerRadiusInDp.dp
                            )
                        )
                        .padding(start = 1.dp, end = 1.dp, top = 1.dp)
                        .background(
                            Color(if (statisticsPlayer.isClient) style.getCardPrimaryTintColor(context) else style.getCardBGColor(context)),
                            RoundedCornerShape(
                                topStart = style.cardCornerRadiusInDp.dp,
                                topEnd = style.cardCornerRadiusInDp.dp
                            )
                        )
                )
                ConstraintLayout(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    // The context and the dark logo URL are resolved once in this function and
                    // handed to the content builder.
                    expandedConstraintContent(
                        statisticsPlayer = statisticsPlayer,
                        style = style,
                        context = context,
                        logoUrl = logoUrl
                    )
                }
            }
        }
    }
}

/**
 * Compact row used for every player after the leader, and for the leader too when emphasis is off.
 * isLast and topPadding decide which outline edges and corners this row draws.
 */
@Composable
private fun PlayerRowRegular(
    player: StatisticsPlayer,
    style: Style,
    showLogos: Boolean,
    onCardClick: (String) -> Unit,
    isLast: Boolean,
    topPadding: Boolean = false
) {

    val context = LocalContext.current

    val imageUrl = player.imageUrl

    val logoUrl =
        LogoFactory.logoUrl(player.teamLogoId, LogoFactory.BackgroundType.LIGHT)

    // The outer background is always fully rounded, but the 1dp inset exposes it only on the
    // sides, on the top when topPadding is set and on the bottom when isLast, so middle rows show
    // side edges only. The inner fill is rounded at the bottom only for the last row, matching the
    // outer corners there. The content padding comes after clickable, so the touch area reaches
    // out to the border.
    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(
            Color(style.getCardBorderColor(context)),
            RoundedCornerShape(
                style.cardCornerRadiusInDp.dp
            )
        )
        .padding(start = 1.dp, end = 1.dp, top = if (topPadding) 1.dp else 0.dp, bottom = if (isLast) 1.dp else 0.dp)
        .background(
            Color(if (player.isClient) style.getCardPrimaryTintColor(context) else style.getCardBGColor(context)),
            if (isLast) RoundedCornerShape(
                bottomEnd = style.cardCornerRadiusInDp.dp,
                bottomStart = style.cardCornerRadiusInDp.dp
            ) else RoundedCornerShape(0.dp)
        )
        .clickable {
            onCardClick(player.cardData.clickthroughURL)
        }
        .padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {

        // A 24dp minimum width with end alignment keeps one- and two-digit ranks right-aligned in
        // one column across rows.
        Text(
            text = player.number,
            modifier = Modifier
                .defaultMinSize(minWidth = 24.dp),
            style = TextStyle(
                color = Color(
                    if (player.isClient) style.getCardPrimaryTintTextColor(context)
                    else style.getCardPrimaryTextColor(context)
                ),
                fontSize = 14.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamily(FontService.primaryBold()),
                lineHeight = 14.sp,
            ),
            textAlign = TextAlign.End
        )

        Spacer(modifier = Modifier.width(12.dp))

        // The photo is clipped to a 48dp circle over a tertiary tint, and the default player photo
        // stands in while loading or on error.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(
                    Color(
                        style.getCardTertiaryTintColor(context)
                    )
                ),
            placeholder = painterResource(id = R.drawable.playerphoto_default),
            error = painterResource(id = R.drawable.playerphoto_default),
        )

        Spacer(modifier = Modifier.width(12.dp))

        // When logos are hidden, both the 24dp logo and its 12dp spacer are skipped, so the name
        // block moves 36dp toward the start.
        if (showLogos) {
            AsyncImage(
                model = logoUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                placeholder = painterResource(id = R.drawable.icon_team_logo),
                error = painterResource(id = R.drawable.icon_team_logo)
            )
            Spacer(modifier = Modifier.width(12.dp))
        }

        // weight(1f) lets the name block take the space that is left, which pushes the stat value
        // to the end of the row.
        Column(modifier = Modifier.weight(1f)) {

            Text(
                text = player.fullName,
                modifier = Modifier.wrapContentHeight(),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = FontFamily(FontService.primaryBold()),
                    fontWeight = FontWeight(700),
                    color = Color(
                        if (player.isClient) style.getCardPrimaryTintTextColor(context)
                        else style.getCardPrimaryTextColor(context)
                    ),
                    letterSpacing = 0.23.sp,
                    lineHeight = 14.sp,
                ),
                maxLines = 2
            )

            // For client players the position uses the same tint text color as the name, while
            // other players get the tertiary text color.
            Text(
                text = player.position,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = FontFamily(FontService.primaryRegular()),
                    fontWeight = FontWeight(400),
                    color = Color(
                        if (player.isClient) style.getCardPrimaryTintTextColor(context)
                        else style.getCardTertiaryTextColor(context)
                    ),
                    lineHeight = 14.sp,
                ),
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Uses the same first-stat lookup and cast as the header, but at 24sp on a single line.
        // The 24dp minimum width keeps short values in a steady column.
        Text(
            text = (player[0][0] as SortStat).value,
            modifier = Modifier
                .defaultMinSize(minWidth = 24.dp),
            style = TextStyle(
                fontSize = 24.sp,
                fontFamily = FontFamily(FontService.primaryBold()),
                fontWeight = FontWeight(700),
                color = Color(
                    if (player.isClient) style.getCardPrimaryTintTextColor(context)
                    else style.getCardSecondaryTextColor(context)
                ),
                textAlign = TextAlign.Center,
            ),
            maxLines = 1
        )
    }
}
