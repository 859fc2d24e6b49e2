/*
 * Builds the Compose review screen for a ticket transfer, with the ticket list, the recipient, the
 * fee, an optional expiration date and any extra content from the caller. TransferDetails turns
 * its flags into string resources, an optional header and optional click handlers, then passes
 * everything to TransferDetailsScaffold. The scaffold lays these out in one scrollable column.
 * Each labelled entry goes through TransferOptionItem, which draws the title and sets a default
 * body text style for its content. No state is shared; every value comes from the parameters.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.shared

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowReviewSection
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowTicketsReview
import com.belrelia.sdk.ui.widgets.custom.AxsDate
import com.belrelia.sdk.ui.widgets.custom.AxsUserName

/**
 * When finishedTransfer is true, it picks the listed and details strings, draws no header, and
 * passes null for both click handlers. When it is false, it shows the review title header and uses
 * the review and options strings. Tickets clicks are forwarded only when the transfer is
 * unfinished and hideTicketsSection is false. With the defaults (finished true, hide false), both
 * sections get null handlers.
 */
@Composable
public fun TransferDetails(
    tickets: List<AXSTicket>,
    recipient: AXSTicketTransfer,
    modifier: Modifier = Modifier,
    finishedTransfer: Boolean = true,
    hideTicketsSection: Boolean = false,
    transferToText: Boolean = false,
    onReviewClick: () -> Unit = {},
    onTicketsClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    TransferDetailsScaffold(
        titleRes = if (finishedTransfer) {
            R.string.axs_tickets_transfer_mode_review_tickets_listed
        } else {
            R.string.axs_tickets_transfer_mode_review_tickets
        },
        subtitleRes = if (finishedTransfer) {
            R.string.axs_tickets_transfer_mode_review_transfer_details
        } else {
            R.string.axs_tickets_transfer_mode_review_transfer_options
        },
        modifier = modifier,
        transferToText = transferToText,
        tickets = tickets,
        recipient = recipient,
        header = {
            if (!finishedTransfer) {
                Text(
                    stringResource(R.string.axs_tickets_transfer_mode_review_title),
                    style = MaterialTheme.typography.displayMedium,
                    modifier = Modifier
                        .padding(
                            top = 24.dp,
                        )
                        .semantics { heading() }
                        .testTag("ReviewYourTransferTitle"),
                )
            }
        },
        onTicketsClick = if (finishedTransfer || hideTicketsSection) null else onTicketsClick,
        onReviewClick = if (finishedTransfer) null else onReviewClick,
        additionalContent = content,
    )
}

@Composable
private fun TransferDetailsScaffold(
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int,
    modifier: Modifier = Modifier,
    transferToText: Boolean,
    tickets: List<AXSTicket>,
    recipient: AXSTicketTransfer,
    header: @Composable (() -> Unit)? = null,
    onTicketsClick: (() -> Unit)?,
    onReviewClick: (() -> Unit)?,
    additionalContent: @Composable () -> Unit = {},
) {
    // The caller's modifier is chained after the scroll, background and horizontal padding, so it
    // acts on the padded content and does not replace those defaults.
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .background(
                MaterialTheme.colorScheme.background,
            )
            .padding(horizontal = 16.dp)
            .then(modifier),
    ) {
        // The header is nullable and is skipped when absent; TransferDetails always passes a
        // lambda, which may emit nothing.
        header?.invoke()
        AxsTicketsFlowTicketsReview(titleRes, tickets, onTicketsClick)

        // Entries inside the section appear in a fixed order: recipient, fee, expiration, then
        // caller content. Reordering these calls changes the on-screen order.
        AxsTicketsFlowReviewSection(subtitleRes, onReviewClick) {
            // Recipient
            TransferRecipient(recipient)

            // Transfer fee
            TransferOptionItem(
                titleRes = R.string.axs_tickets_transfer_mode_review_fee,
                content = { Text(stringResource(R.string.axs_tickets_transfer_mode_review_fee_free)) },
            )

            // Transfer expiration date
            if (transferToText) {
                // The date row appears only for transfers flagged transferToText. Even then,
                // TransferExpirationDate may draw nothing.
                TransferExpirationDate(recipient)
            }

            additionalContent()
        }
        // Leaves 24dp at the bottom of the scrollable area after the last section.
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun TransferRecipient(recipient: AXSTicketTransfer) {
    // A null first or last name becomes an empty string. The email is shown only when non-null and
    // not blank, while the phone number is shown whenever it is non-null, using its toString form.
    TransferOptionItem(
        titleRes = R.string.axs_tickets_transfer_mode_review_recipient,
        content = {
            AxsUserName(
                recipient.firstName ?: "",
                recipient.lastName ?: "",
            )
            Spacer(Modifier.height(4.dp))

            recipient.email?.takeIf { it.isNotBlank() }?.let {
                Text(it)
            }
            recipient.phoneNumber?.let {
                Text(it.toString())
            }
        },
    )
}

@Composable
private fun TransferExpirationDate(transfer: AXSTicketTransfer) {
    // Draws nothing when the date is null or its specified flag is false, so no title is left
    // without a value.
    transfer.transferExpirationDate?.takeIf { it.specified }?.let { expirationDate ->
        TransferOptionItem(
            titleRes = R.string.axs_tickets_transfer_mode_review_expiration,
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Schedule, "")
                    Spacer(Modifier.width(4.dp))
                    AxsDate(expirationDate)
                }
            },
        )
    }
}

@Composable
public fun TransferOptionItem(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    content: @Composable () -> Unit,
) {
    Column(modifier) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(vertical = 8.dp),
        )
        // Text inside content that sets no explicit style picks up bodyMedium in the onBackground
        // color. The title above keeps its own titleMedium style.
        CompositionLocalProvider(
            value = LocalTextStyle provides MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
            ),
            content = content,
        )
    }
    // This spacer sits outside the Column, so the parent layout places it. In a vertical parent,
    // it adds a 16dp gap after every item.
    Spacer(Modifier.height(16.dp))
}
