/*
 * Converts a Style's per-corner radius values into Compose rounded shapes, one for the card and
 * one for its image.
 */
package com.belravel.nba.mobile.home.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Maps the card corner radii to start/end corners, treating left as start.
 */
fun Style.getCardCornerRoundedShape(): RoundedCornerShape {
    return RoundedCornerShape(
        topStart = cardTopLeftCornerRadiusInDp.dp,
        topEnd = cardTopRightCornerRadiusInDp.dp,
        bottomEnd = cardBottomRightCornerRadiusInDp.dp,
        bottomStart = cardBottomLeftCornerRadiusInDp.dp
    )
}

/**
 * Same mapping, using the image border radii instead of the card radii.
 */
fun Style.getCardImageCornerRoundedShape(): RoundedCornerShape {
    return RoundedCornerShape(
        topStart = cardTopLeftImageBorderRadiusInDp.dp,
        topEnd = cardTopRightImageBorderRadiusInDp.dp,
        bottomEnd = cardBottomRightImageBorderRadiusInDp.dp,
        bottomStart = cardBottomLeftImageBorderRadiusInDp.dp
    )
}
