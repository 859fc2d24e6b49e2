/*
 * Builds ticket tables in Compose. AxsTicketsList draws a shaded three-column header for section,
 * row and seat, then calls a caller-supplied binder once per item. SelectableTicketRow wraps one
 * ticket in a checkbox, unless the ticket's listing time lies in the future; then it disables the
 * checkbox and shows a sale-date message. Header and both row kinds split width 5:2:2, so the
 * columns line up only while those weights match. The AXSTicket overload of AxsTicketRow adapts
 * the ticket to an AxsTicketContainer and delegates to the container version.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.inputs.AxsCheckbox
import java.text.DateFormat

/**
 * The list only counts and iterates the items, so it works for any T. How each row looks is left
 * entirely to binder. An empty list still draws the header, and its description reports 0 rows.
 */
@Composable
public fun <T> AxsTicketsList(
    tickets: List<T>,
    modifier: Modifier = Modifier,
    showLeadingSpacer: Boolean = false,
    binder: @Composable (T) -> Unit
) {
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {
            // Merging descendants makes the whole table one accessibility node. For 4 tickets this
            // reads " Tickets list table, contains 4 rows and 3 columns". The column count is
            // fixed at 3 whatever the binder draws.
            contentDescription = " Tickets list table, contains ${tickets.size} rows and 3 columns"
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same surfaceVariant selector is passed for both arguments of themeColor.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AxsColors.themeColor({ it.surfaceVariant }, { it.surfaceVariant }))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 32dp spacer shifts only the header cells; rows drawn by binder are not shifted.
            if (showLeadingSpacer) {
                Spacer(modifier = Modifier.width(32.dp))
            }

            // Header cells are hidden from accessibility services
            Text(
                text = stringResource(R.string.axs_tickets_shared_select_ticket_section),
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier
                    .weight(5f)
                    .clearAndSetSemantics { }
            )
            // With weights 5, 2 and 2, section gets 5/9 of the width left after padding and
            // spacer, and row and seat get 2/9 each.
            Text(
                text = stringResource(R.string.axs_tickets_shared_select_ticket_row),
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier
                    .weight(2f)
                    .clearAndSetSemantics { },
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.axs_tickets_shared_select_ticket_seat),
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier
                    .weight(2f)
                    .clearAndSetSemantics { },
                textAlign = TextAlign.End,
            )
        }

        // Rows are emitted in list order with no keys, so composition state follows position
        // rather than identity.
        tickets.forEach {
            binder(it)
        }
    }
}

@Composable
public fun SelectableTicketRow(
    ticket: AXSTicket,
    modifier: Modifier = Modifier,
    showDetails: Boolean = true,
    selected: Boolean,
    @StringRes futureAvailableFormat: Int,
    listingTime: (AXSTicket) -> AXSTime? = { null },
    onCheckedChange: (ticket: AXSTicket, isChecked: Boolean) -> Unit = { _, _ -> }
) {

    // remember keeps one formatter per call site instead of building a new one on every
    // recomposition.
    val formatter: DateFormat = remember {
        DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)
    }
    // Semantics lambdas are not composable and cannot call stringResource, so the NA text is
    // resolved here for the descriptions below.
    val naText = stringResource(R.string.axs_tickets_shared_select_ticket_na)

    // Formatted sell date when the ticket only becomes available in the future
    val isNotAvailable = listingTime(ticket)
        ?.takeIf { it.date != null && it > AXSTime.now }
        ?.format(formatter)
        ?.uppercase()
    // True when listingTime returns null, the time has no date, or the time is not after now. With
    // the default listingTime it is always true, so the checkbox stays enabled.
    val shouldSlide = isNotAvailable == null

    // The caller's modifier is chained after the 16dp padding, so it applies inside that padding.
    AxsCheckbox(
        isChecked = selected,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .then(modifier),
        enabled = shouldSlide,
        onCheckedChange = {
            if (shouldSlide) {
                // The callback is guarded again by shouldSlide, so a disabled row never reports a
                // change even if the checkbox still invokes its callback.
                onCheckedChange(ticket, it)
            }
        }
    ) {
        // Available tickets show the three columns; future ones show only the sale-date message.
        if (isNotAvailable == null) {
            Column(
                modifier = Modifier.weight(5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When showDetails is false, section, row and seat all show the NA string, and
                // each description uses the same choice.
                Text(
                    text = if (showDetails) ticket.section else stringResource(R.string.axs_tickets_shared_select_ticket_na),
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        contentDescription = "Section : ${if (showDetails) ticket.section else naText} ;"
                    }
                )
                // The price code shows only with details on and a non-blank value; a null or blank
                // code adds nothing.
                ticket.priceCode?.let {
                    if (showDetails && it.isNotBlank()) {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            // row is nullable, so a null row shows NA even when showDetails is true.
            Text(
                text = ticket.row?.takeIf { showDetails }
                    ?: stringResource(R.string.axs_tickets_shared_select_ticket_na),
                modifier = Modifier
                    .weight(2f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "Row : ${ticket.row?.takeIf { showDetails } ?: naText} ;"
                    },
                textAlign = TextAlign.Center,
            )
            Text(
                text = if (showDetails) ticket.seat else stringResource(R.string.axs_tickets_shared_select_ticket_na),
                modifier = Modifier
                    .weight(2f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "Seat : ${if (showDetails) ticket.seat else naText} ;"
                    },
                textAlign = TextAlign.End,
            )
        } else {
            // The uppercase formatted date fills the caller's format resource, for example a
            // resource with one %s placeholder.
            Text(
                text = stringResource(futureAvailableFormat, isNotAvailable)
            )
        }
    }
}

/**
 * The ticket's four fields are copied into an anonymous container on each composition. enabled
 * keeps its default, so text is never dimmed here.
 */
@Composable
public fun AxsTicketRow(ticket: AXSTicket, showPriceCode: Boolean = false) {
    AxsTicketRow(
        ticket = object : AxsTicketContainer {
            override val priceCode: String? = ticket.priceCode
            override val section: String = ticket.section
            override val row: String? = ticket.row
            override val seat: String = ticket.seat
        },
        showPriceCode = showPriceCode,
    )
}

/**
 * enabled only dims the text. This row has no click or selection handling of its own.
 */
@Composable
public fun AxsTicketRow(
    ticket: AxsTicketContainer,
    enabled: Boolean = true,
    showPriceCode: Boolean = false,
) {
    // Every text uses onSurface at full alpha, or at 0.38 when disabled.
    val alpha = if (enabled) 1f else 0.38f
    val color = MaterialTheme.colorScheme.onSurface
    val textColor = color.copy(alpha = alpha)
    // semantics(true) merges the cells into one node, so the per-cell descriptions are read
    // together.
    Column(
        modifier = Modifier.fillMaxWidth()
            .semantics(true) {}
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = ticket.section,
                color = textColor,
                modifier = Modifier
                    .weight(5f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "Section : ${ticket.section} ;"
                    }
            )
            // A null row renders as empty text, and its description becomes "Row :  ;".
            Text(
                text = ticket.row ?: "",
                color = textColor,
                modifier = Modifier
                    .weight(2f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "Row : ${ticket.row ?: ""} ;"
                    },
                textAlign = TextAlign.Center,
            )
            Text(
                text = ticket.seat,
                color = textColor,
                modifier = Modifier
                    .weight(2f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "Seat : ${ticket.seat} ;"
                    },
                textAlign = TextAlign.End,
            )
        }
        // The price code follows the same rule as in the selectable row: null or blank draws
        // nothing, and it also needs showPriceCode.
        ticket.priceCode?.let {
            if (showPriceCode && it.isNotBlank()) {
                Text(
                    text = it,
                    color = textColor,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .semantics(mergeDescendants = false) {
                            contentDescription = "Price code $it"
                        },
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Each preview takes the first ticket of the provided order; first() throws if that ticket list is
 * empty.
 */
@Preview(
    name = "Ticket Selectable Light",
    showBackground = true
)
@Composable
private fun PreviewSelectableTicketRow(
    @PreviewParameter(TicketsPreviewProvider::class)
    wrapper: TicketsPreviewWrapper
) = AxsThemePreview {
    // No listingTime is passed, so the preview always shows the available, selectable state.
    SelectableTicketRow(
        wrapper.order.tickets.first(),
        selected = false,
        futureAvailableFormat = R.string.axs_tickets_shared_select_ticket_future_sell_date_format,
    )
}

@Preview(
    name = "Ticket Light",
    showBackground = true
)
@Composable
private fun PreviewTicketRow(
    @PreviewParameter(TicketsPreviewProvider::class)
    wrapper: TicketsPreviewWrapper
) = AxsThemePreview {
    AxsTicketRow(wrapper.order.tickets.first(), showPriceCode = true)
}

@Preview(
    name = "Ticket Selectable Dark",
    showBackground = true
)
@Composable
private fun PreviewSelectableTicketRowDark(
    @PreviewParameter(TicketsPreviewProvider::class)
    wrapper: TicketsPreviewWrapper
) = AxsThemePreview(darkTheme = true) {
    SelectableTicketRow(
        wrapper.order.tickets.first(),
        selected = false,
        futureAvailableFormat = R.string.axs_tickets_shared_select_ticket_future_sell_date_format,
    )
}

@Preview(
    name = "Ticket Dark",
    showBackground = true
)
@Composable
private fun PreviewTicketRowDark(
    @PreviewParameter(TicketsPreviewProvider::class)
    wrapper: TicketsPreviewWrapper
) = AxsThemePreview(darkTheme = true) {
    AxsTicketRow(wrapper.order.tickets.first(), showPriceCode = true)
}
