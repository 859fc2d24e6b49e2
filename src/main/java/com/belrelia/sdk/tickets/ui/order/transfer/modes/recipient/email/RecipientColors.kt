package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email

import androidx.compose.ui.graphics.Color

/** Border of the recent-recipients row: black at 14% on the light theme, white at 14% on the dark one. */
internal val BlackLight14 = Color.Black.copy(alpha = 0.14f)
internal val BlackDark14 = Color.White.copy(alpha = 0.14f)
