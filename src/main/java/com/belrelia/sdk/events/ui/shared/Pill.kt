/*
 * Draws capsule-shaped containers for short labels. Pill builds the shape, fill and optional
 * border, then gives its content a default color and headline text style. EventsPill uses Pill
 * with purple theme colors and a fixed 28 dp height to show an uppercased, pluralized event count
 * that scrolls when it doesn't fit.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.events.R
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.ui.utils.axsMarquee

/**
 * The defaults depend on the theme: in dark theme borderColor is null, so no outline is drawn.
 */
@Composable
internal fun Pill(
    modifier: Modifier = Modifier,
    height: Dp = 32.dp,
    alignment: Alignment = Alignment.CenterStart,
    backgroundColor: Color = AxsColors.themeColor({ cool60 }, { cool40 }),
    borderColor: Color? = if (isLightTheme()) AxsColors.grey200 else null,
    content: @Composable () -> Unit
) {
    // Corners at 50 percent make both ends fully round at any height, so a 32 dp pill gets a 16 dp
    // radius.
    val pillShape = RoundedCornerShape(50)
    val borderStyle = borderColor?.let {
        Modifier.border(width = 1.dp, color = it, shape = pillShape)
    }
    // The caller's modifier comes after the fill and clip, so any padding it adds insets the
    // content inside the capsule instead of outside it.
    val pillModifier = Modifier
        .height(height)
        .background(color = backgroundColor, shape = pillShape)
        .then(borderStyle ?: Modifier)
        .clip(pillShape)
        .then(modifier)

    Box(
        modifier = pillModifier,
        contentAlignment = alignment
    ) {
        // Content inherits these values unless it sets its own, as EventsPill's Text does for both
        // color and style.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onBackground,
            LocalTextStyle provides MaterialTheme.typography.headlineSmall
        ) {
            content()
        }
    }
}

@Composable
fun EventsPill(
    numberEvents: Int,
    modifier: Modifier = Modifier
) {
    Pill(
        height = 28.dp,
        backgroundColor = AxsColors.themeColor({ pillColorPurple }, { pillColorPurpleDark }),
        borderColor = AxsColors.themeColor({ pillColorLightPurple }, { pillColorLightPurpleDark }),
        modifier = modifier
    ) {
        // numberEvents both selects the plural form and fills the format argument, so a count of 3
        // uses the plural entry and is formatted with 3.
        Text(
            text = pluralStringResource(
                R.plurals.shared_events_count_format,
                numberEvents,
                numberEvents
            ).uppercase(),
            color = AxsColors.themeColor({ purpleSoft }, { purpleSoftDark }),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 11.sp),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .axsMarquee()
                .padding(horizontal = 8.dp)
        )
    }
}
