/*
 * Renders the add-from-contacts button as a lazy-list item. Clicks become an OpenContactPicker
 * event, and the button receives the current contacts-permission flag and the device-settings
 * callback. The invoke extension can only be called from inside a LazyItemScope.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract

internal class ContactsButtonItem(
    private val sendEvent: (TransferTicketsContract.Event) -> Unit,
    private val openDeviceSettings: () -> Unit,
    private val contactsPermissionGranted: State<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading contactsPermissionGranted.value during composition makes this item recompose
        // whenever the permission state changes.
        AddFromContactsButton(
            contactsAllowed = contactsPermissionGranted.value,
            onClick = remember(sendEvent) {
                {
                    sendEvent(TransferTicketsContract.Event.OpenContactPicker)
                }
            },
            onOpenDeviceSettings = openDeviceSettings,
            modifier = Modifier.padding(bottom = 16.dp)
        )
    }
}
