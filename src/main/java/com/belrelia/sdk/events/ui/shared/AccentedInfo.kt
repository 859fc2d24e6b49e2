/*
 * Draws a full-width, clickable rounded card with a theme-dependent border. A gradient image is
 * anchored to its right edge, behind a row that holds caller-supplied content followed by a
 * forward arrow icon. Tapping anywhere on the card invokes the single onClick callback.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.ui.theme.AxsColors

@Composable
fun AccentedInfo(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The same shape is used for clipping and for the background, so the fill follows the 8dp
    // corners. The border builds its own shape with an equal radius.
    val shape =  RoundedCornerShape(8.dp)
    // Border color picked from the current theme's palette
    val borderColor = AxsColors.themeColor({ it.primary }, { it.secondary })
    // The caller's modifier comes first. Clip is applied before clickable, so the touch ripple
    // stays inside the rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(onClick = onClick)
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // Declared before the Row, so it is drawn underneath the content and the arrow.
        Image(
            painter = painterResource(id = R.drawable.content_details_accent_bg_gradient),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterEnd)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With Arrangement.Start, the arrow sits directly after the content unless the content
            // takes up the remaining width itself.
            content()
            // The white tint is fixed and does not follow the theme, unlike the border color.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 16.dp),
                tint = AxsColors.white
            )
        }
    }
}
