/*
 * Holds a reusable composable lambda that draws the filled Close icon with no content description.
 */
package com.belrelia.sdk.tickets.ui.upcoming

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal val closeIcon: @Composable (() -> Unit) = {
    Icon(Icons.Default.Close, null)
}
