/*
 * Draws one player card row, with the position, first name and last name stacked on the left and
 * the jersey number in large type on the right. All colors come from the passed Style for the
 * current context, and all fonts come from FontService.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f79

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.statistics.player.data.PlayerCard

/**
 * Keeps no state of its own, so the caller supplies both data and style on each recomposition.
 */
@Composable
fun F79Card(
    data: PlayerCard,
    style: Style
) {
    val context = LocalContext.current
    // Top alignment puts the number's top edge level with the position label's top, inside 16dp
    // side padding and 12dp top and bottom padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weight makes Row measure the number first at its natural width and give this column
        // the rest. For example, a 360dp row minus 32dp padding leaves 328dp, and an 80dp number
        // leaves 248dp; the 12dp end gap comes out of that, so the names get 236dp.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The position label uses the secondary text color and a 15sp line height over 12sp
            // type.
            Text(
                text = data.position,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = FontFamily(FontService.primaryRegular()),
                    fontWeight = FontWeight(400),
                    color = Color(style.getCardSecondaryTextColor(context)),
                    letterSpacing = 1.sp,
                    lineHeight = 15.sp,
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = data.firstName,
                style = TextStyle(
                    fontSize = 24.sp,
                    fontFamily = FontFamily(FontService.primaryRegular()),
                    fontWeight = FontWeight(400),
                    color = Color(style.getCardPrimaryTextColor(context)),
                    letterSpacing = 1.sp,
                )
            )
            // The last name is larger and bolder than the first name, at weight 600 against 400.
            Text(
                text = data.lastName,
                style = TextStyle(
                    fontSize = 30.sp,
                    fontFamily = FontFamily(FontService.primaryBold()),
                    fontWeight = FontWeight(600),
                    color = Color(style.getCardPrimaryTextColor(context)),
                    letterSpacing = 1.sp,
                )
            )
        }

        // A 65sp line height, below the 72sp font size, trims the vertical space the number takes.
        Text(
            text = data.number,
            style = TextStyle(
                fontSize = 72.sp,
                fontFamily = FontFamily(FontService.primaryBold()),
                fontWeight = FontWeight(800),
                color = Color(style.getCardPrimaryTintColor(context)),
                letterSpacing = 1.sp,
                textAlign = TextAlign.Right,
                lineHeight = 65.sp,
            )
        )
    }
}
