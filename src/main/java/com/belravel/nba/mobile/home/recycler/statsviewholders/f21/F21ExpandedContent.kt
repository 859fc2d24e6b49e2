package com.belravel.nba.mobile.home.recycler.statsviewholders.f21

import android.content.Context
import androidx.annotation.DrawableRes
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
import androidx.compose.ui.unit.TextUnit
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
    val tertiaryColor = if (statisticsPlayer.isClient) style.getCardPrimaryTintTextColor(context) else style.getCardTertiaryTextColor(context)

    RowImage(
        statisticsPlayer.imageUrl, R.drawable.playerphoto_default,
        Modifier
            .constrainAs(imageRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start, margin = 12.dp)
            }
            .size(88.dp)
            .clip(CircleShape)
            .background(Color(style.getCardTertiaryTintColor(context)))
    )
    RowImage(
        logoUrl, R.drawable.icon_team_logo,
        Modifier
            .constrainAs(logoRef) {
                bottom.linkTo(imageRef.bottom)
                start.linkTo(imageRef.end, margin = 12.dp)
            }
            .size(42.dp)
    )

    // The number stands under the photo at the row's start, the heading at its end.
    Text(
        text = statisticsPlayer.number,
        modifier = Modifier.constrainAs(numberRef) { top.linkTo(imageRef.bottom, margin = 12.dp); start.linkTo(parent.start, margin = 12.dp) },
        style = rowTextStyle(14.sp, bold = true, textColor, lineHeight = 14.sp)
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
            style = rowTextStyle(14.sp, bold = true, textColor, lineHeight = 14.sp, letterSpacing = 0.23.sp),
            maxLines = 2
        )
        Text(
            text = statisticsPlayer.position,
            style = rowTextStyle(12.sp, bold = false, tertiaryColor, lineHeight = 14.sp)
        )
    }

    Text(
        text = statisticsPlayer.heading,
        modifier = Modifier.constrainAs(headingRef) { top.linkTo(imageRef.bottom, margin = 12.dp); end.linkTo(parent.end, margin = 12.dp) },
        style = rowTextStyle(12.24.sp, bold = false, secondaryColor, textAlign = TextAlign.Right)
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
        style = rowTextStyle(32.sp, bold = true, secondaryColor, textAlign = TextAlign.Center)
    )
}

/** A round photo or logo, its placeholder shown while loading and when loading fails. */
@Composable
private fun RowImage(model: Any?, @DrawableRes fallback: Int, modifier: Modifier) {
    AsyncImage(model = model, contentDescription = null, modifier = modifier,
        placeholder = painterResource(id = fallback), error = painterResource(id = fallback))
}

/** The rows' text: the primary font, bold (700) or regular (400), in the given size and colour. */
private fun rowTextStyle(
    size: TextUnit, bold: Boolean, color: Int,
    lineHeight: TextUnit = TextUnit.Unspecified, letterSpacing: TextUnit = TextUnit.Unspecified, textAlign: TextAlign = TextAlign.Unspecified
) = TextStyle(
    color = Color(color), fontSize = size, lineHeight = lineHeight, letterSpacing = letterSpacing, textAlign = textAlign,
    fontWeight = FontWeight(if (bold) 700 else 400),
    fontFamily = FontFamily(if (bold) FontService.primaryBold() else FontService.primaryRegular())
)
