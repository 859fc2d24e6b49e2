/*
 * Shows a menu icon button that opens a dropdown listing the given items, and runs an item's
 * action when it is picked. A single remembered open flag is shared by three writers: the button
 * toggles it, the dismiss handler clears it, and every item click clears it before running that
 * item's action.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.ui.R

/**
 * Implementation of [YourEventsMenuProvider] that shows the menu items
 * in a dropdown opened from an icon button.
 */
internal class SdkYourEventsMenuProvider : YourEventsMenuProvider {

    @Composable
    override fun YourEventsMenu(items: List<YourEventsMenuProvider.MenuItem>) {
        // Remembered so the open state survives recomposition; the menu starts closed.
        var showMenu by remember { mutableStateOf(false) }
        // Putting the button and the dropdown in one Box anchors the dropdown to the button's
        // position.
        Box(contentAlignment = Alignment.TopStart) {
            // Toggling rather than only opening lets a second tap on the icon close an open menu.
            IconButton(onClick = { showMenu = !showMenu }) {
                // The fourth positional argument is the icon's tint colour.
                Icon(
                    imageVector = Icons.Filled.Menu,
                    contentDescription = stringResource(R.string.mytickets_menu_content_description),
                    modifier = Modifier.size(dimensionResource(R.dimen.default_icon_size)),
                    colorResource(R.color.axs_white_new)
                )
            }
            // Tapping outside the menu or pressing back clears the flag through onDismissRequest.
            DropdownMenu(
                expanded = showMenu,
                onDismissRequest = { showMenu = false },
                containerColor = MaterialTheme.colorScheme.primary,
            ) {
                // With an empty list the button still toggles an empty menu. Destructive items use
                // the error colour; the rest use onPrimary to stand out on the primary container.
                items.forEach { item ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item.title,
                                color = if (item.isDestructive) MaterialTheme.colorScheme.error
                                else MaterialTheme.colorScheme.onPrimary,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        },
                        onClick = {
                            showMenu = false
                            item.action()
                        },
                    )
                }
            }
        }
    }
}
