/*
 * Draws a profile's initials in a filled circle and, when there are unread notifications, a small
 * error-coloured badge over the circle's top end corner. The outer Box only stacks the two layers.
 * The circle has no fixed size: it is the text plus its padding. The badge is fixed at 16dp.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * The member's initials in a circle of the secondary brand colour; an unread notifications count
 * above zero is shown as a badge on its top end corner.
 */
@Composable
fun AxsUserAvatar(
    profile: AXSUserProfile,
    unreadCount: Int = 0,
    modifier: Modifier = Modifier,
    secondaryBrandColor: Color = MaterialTheme.colorScheme.secondary,
    defaultInitialsSize: Dp = 14.dp,
    defaultInitialsPadding: Dp = 2.dp,
    defaultInitialsColor: Color = MaterialTheme.colorScheme.onSecondary,
    defaultInitialsTextStyle: TextStyle = MaterialTheme.typography.labelLarge,
) {
    Box(modifier = modifier) {
        // The padding is the sum of both Dp parameters, 14dp + 2dp = 16dp on each side by default.
        // The circle is therefore the initials' text bounds plus 32dp in each direction.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(secondaryBrandColor)
                .padding(defaultInitialsSize + defaultInitialsPadding),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = initials(profile),
                color = defaultInitialsColor,
                style = defaultInitialsTextStyle,
            )
        }
        // No badge is drawn for zero or negative counts.
        if (unreadCount > 0) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.error),
                contentAlignment = Alignment.Center,
            ) {
                // The same cap as AxsUnreadNotificationsIndicator: 10 or more reads "9+".
                Text(
                    text = if (unreadCount > 9) "9+" else unreadCount.toString(),
                    color = MaterialTheme.colorScheme.onError,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Takes the first character of firstName and of lastName in upper case, and skips an empty name.
 * For example, "ann" and "lee" give "AL", while "ann" with an empty last name gives "A".
 */
private fun initials(profile: AXSUserProfile): String =
    listOf(profile.firstName, profile.lastName).mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")
