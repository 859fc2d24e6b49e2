package com.belravel.nba.mobile.home.recycler.statsviewholders.f21

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.tablet.SortStat
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.rockets.R

/**
 * The expanded leader row: the leader's photo, large, at the top of the row so that it rises 44dp
 * above the card's edge, his team logo beside it; below them, inside the card, his number, name
 * and position, and the stat's heading over its value at the end.
 */
@Composable
internal fun ConstraintLayoutScope.expandedConstraintContent(
    statisticsPlayer: StatisticsPlayer,
    style: Style,
    context: Context,
    logoUrl: String?
) {
    val (imageRef, logoRef, numberRef, nameRef, headingRef, valueRef) = createRefs()
    val textColor = if (statisticsPlayer.isClient) style.getCardPrimaryTintTextColor(context) else style.getCardPrimaryTextColor(context)
    val secondaryColor = if (statisticsPlayer.isClient) style.getCardPrimaryTintTextColor(context) else style.getCardSecondaryTextColor(context)

    AsyncImage(
        model = statisticsPlayer.imageUrl,
        contentDescription = null,
        modifier = Modifier
            .constrainAs(imageRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start, margin = 12.dp)
            }
            .size(88.dp)
            .clip(CircleShape)
            .background(Color(style.getCardTertiaryTintColor(context))),
        placeholder = painterResource(id = R.drawable.playerphoto_default),
        error = painterResource(id = R.drawable.playerphoto_default),
    )

    AsyncImage(
        model = logoUrl,
        contentDescription = null,
        modifier = Modifier
            .constrainAs(logoRef) {
                bottom.linkTo(imageRef.bottom)
                start.linkTo(imageRef.end, margin = 12.dp)
            }
            .size(42.dp),
        placeholder = painterResource(id = R.drawable.icon_team_logo),
        error = painterResource(id = R.drawable.icon_team_logo)
    )

    Text(
        text = statisticsPlayer.number,
        modifier = Modifier.constrainAs(numberRef) {
            top.linkTo(imageRef.bottom, margin = 12.dp)
            start.linkTo(parent.start, margin = 12.dp)
        },
        style = TextStyle(
            color = Color(textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily(FontService.primaryBold()),
            lineHeight = 14.sp,
        )
    )

    // The name column runs from the number to the stat, so a long name wraps before the value.
    Column(
        modifier = Modifier
            .constrainAs(nameRef) {
                top.linkTo(numberRef.top)
                start.linkTo(numberRef.end, margin = 12.dp)
                end.linkTo(valueRef.start, margin = 12.dp)
                bottom.linkTo(parent.bottom, margin = 12.dp)
                width = Dimension.fillToConstraints
            }
    ) {
        Text(
            text = statisticsPlayer.fullName,
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(FontService.primaryBold()),
                fontWeight = FontWeight(700),
                color = Color(textColor),
                letterSpacing = 0.23.sp,
                lineHeight = 14.sp,
            ),
            maxLines = 2
        )
        Text(
            text = statisticsPlayer.position,
            style = TextStyle(
                fontSize = 12.sp,
                fontFamily = FontFamily(FontService.primaryRegular()),
                fontWeight = FontWeight(400),
                color = Color(if (statisticsPlayer.isClient) style.getCardPrimaryTintTextColor(context) else style.getCardTertiaryTextColor(context)),
                lineHeight = 14.sp,
            ),
        )
    }

    Text(
        text = statisticsPlayer.heading,
        modifier = Modifier.constrainAs(headingRef) {
            top.linkTo(imageRef.bottom, margin = 12.dp)
            end.linkTo(parent.end, margin = 12.dp)
        },
        style = TextStyle(
            fontSize = 12.24.sp,
            fontFamily = FontFamily(FontService.primaryRegular()),
            fontWeight = FontWeight(400),
            color = Color(secondaryColor),
            textAlign = TextAlign.Right,
        )
    )

    // The shown stat is the first entry of the leader's first stat group, as in the other rows.
    Text(
        text = (statisticsPlayer[0][0] as SortStat).value,
        modifier = Modifier
            .constrainAs(valueRef) {
                top.linkTo(headingRef.bottom)
                end.linkTo(parent.end, margin = 12.dp)
            }
            .padding(bottom = 12.dp),
        style = TextStyle(
            fontSize = 32.sp,
            fontFamily = FontFamily(FontService.primaryBold()),
            fontWeight = FontWeight(700),
            color = Color(secondaryColor),
            textAlign = TextAlign.Center,
        )
    )
}
