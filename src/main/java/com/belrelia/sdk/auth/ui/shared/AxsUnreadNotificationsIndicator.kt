/*
 * Draws an unread count as a circular badge in the theme's error colour with onError text, tagged
 * for UI tests.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The count of unread notifications in a round badge, the way the avatar shows it: more than nine
 * reads "9+".
 */
@Composable
fun AxsUnreadNotificationsIndicator(
    unreadCount: Int,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    fontSize: TextUnit = 10.sp,
) {
    // size sets both the width and the height, so with CircleShape the badge stays a round dot.
    Box(
        modifier = modifier
            .size(size)
            .background(MaterialTheme.colorScheme.error, CircleShape)
            .testTag("UnreadNotificationsIndicator"),
        contentAlignment = Alignment.Center,
    ) {
        // Counts above nine are capped: 12 shows "9+", 9 shows "9". Zero and negative counts are
        // drawn as they are, so callers decide whether to show the badge at all.
        Text(
            text = if (unreadCount > 9) "9+" else unreadCount.toString(),
            color = MaterialTheme.colorScheme.onError,
            style = MaterialTheme.typography.labelSmall,
            fontSize = fontSize,
        )
    }
}
