/*
 * Draws an order card with a clickable header and a list of its tickets below it that shows only
 * while the card is expanded. The expanded flag lives in saveable state, and each click on the
 * header flips it. The list is either animated in and out or added and removed at once.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.belrelia.sdk.shared.models.AXSTicket

/**
 * An order card whose header toggles the list of its [tickets] below it. It starts open when
 * [initialExpanded] is set; each tap on the header flips it and calls [onExpandedChanged].
 */
@Composable
fun AxsExpandableOrder(
    modifier: Modifier = Modifier,
    tickets: List<AXSTicket>,
    initialExpanded: Boolean = false,
    animateContent: Boolean = false,
    onExpandedChanged: () -> Unit = {},
    headerContent: @Composable () -> Unit,
    ticketContent: @Composable (AXSTicket) -> Unit,
) {
    // Keyed on initialExpanded: a new value from the caller resets the flag to it, while a
    // configuration change or restored state keeps the user's last choice.
    var expanded by rememberSaveable(initialExpanded) { mutableStateOf(initialExpanded) }
    val ticketList: @Composable () -> Unit = {
        Column {
            // Each ticket gets a divider above it, which also separates the first ticket from the
            // header; an empty list adds nothing.
            tickets.forEach { ticket ->
                HorizontalDivider()
                ticketContent(ticket)
            }
        }
    }

    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(
            Modifier.clickable {
                // The flag flips before the callback runs, and the callback receives no value, so
                // it learns of the tap but not of the new state.
                expanded = !expanded
                onExpandedChanged()
            },
        ) {
            headerContent()
        }
        // With animateContent the list is animated in and out by AnimatedVisibility; otherwise it
        // appears and disappears at once.
        if (animateContent) {
            AnimatedVisibility(visible = expanded) { ticketList() }
        } else if (expanded) {
            ticketList()
        }
    }
}
