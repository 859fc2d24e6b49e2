/*
 * Always returns null, so the inbox screen uses the AXS default state.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme

internal val NotificationInboxSystemUiStateNone: (ColorScheme) -> Nothing? = { null }
