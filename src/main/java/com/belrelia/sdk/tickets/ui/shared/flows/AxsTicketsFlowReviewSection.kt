package com.belrelia.sdk.tickets.ui.shared.flows

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsTicketsList

/**
 * Shared review Section Composable for the Tickets flows.
 *
 * @param titleRes The title to be displayed in the section.
 * @param onEditClick Optional click listener for the edit button in the section.
 * @param content The content to be displayed in the section.
 */
@Composable
internal fun AxsTicketsFlowReviewSection(
    @StringRes titleRes: Int,
    onEditClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Captured during composition so the semantics block below can resolve strings.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weight lets the title fill the remaining width, which pushes the edit action to the
        // trailing edge. Marking it as a heading lets screen readers jump between sections.
        Text(
            text = stringResource(titleRes),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall,
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
                .semantics { heading() },
        )

        // Without a listener no edit action is shown, and the weighted title takes the whole row.
        if (onEditClick != null) {
            Text(
                text = stringResource(R.string.axs_resale_sell_edit),
                style = MaterialTheme.typography.labelLarge,
                fontSize = 14.sp,
                modifier = Modifier
                    .clickable(onClick = onEditClick)
                    .clearAndSetSemantics {
                        // The semantics block runs outside composition, so stringResource cannot
                        // be used here and the title is resolved through the captured context
                        // instead. Clearing the semantics replaces the plain "edit" label with a
                        // description naming the section, so screen reader users can tell several
                        // edit buttons apart.
                        contentDescription = "Edit %s".format(context.getString(titleRes))
                        role = Role.Button
                    },
            )
        }
    }

    // The row, column and spacer have no wrapping container, so they stack vertically only when
    // the caller places this inside a vertical layout.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }

    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Shared review tickets Composable for the Tickets flows.
 *
 * @param titleRes The title to be displayed in the section.
 * @param tickets The tickets to be displayed in the List.
 * @param onEditClick Click listener for the edit button in the section.
 */
@Composable
internal fun AxsTicketsFlowTicketsReview(
    @StringRes titleRes: Int,
    tickets: List<AXSTicket>,
    onEditClick: (() -> Unit)?,
) =
    AxsTicketsFlowReviewSection(titleRes = titleRes, onEditClick = onEditClick) {
        Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            AxsTicketsList(tickets = tickets) { }
        }
    }
