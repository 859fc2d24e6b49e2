package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.Composable

/**
 * Draws the menu of the your-events toolbar. The SDK's own provider lists the items in a dropdown;
 * a host app's provider may show its own control instead.
 */
interface YourEventsMenuProvider {

    @Composable
    fun YourEventsMenu(items: List<MenuItem>)

    /** One menu entry; a destructive one (delete account) is drawn in the error colour. */
    data class MenuItem(
        val title: String,
        val isDestructive: Boolean = false,
        val action: () -> Unit,
    )
}
