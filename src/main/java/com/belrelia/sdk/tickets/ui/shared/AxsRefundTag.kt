/*
 * Shows an event tag for a refund status, choosing a string and color for each status. Statuses
 * without a mapping render nothing.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.events.ui.shared.AxsEventTag
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.tickets.R

@Composable
fun AxsRefundTag(
    refund: AXSRefund.Status,
    modifier: Modifier = Modifier
) {
    // Each branch yields a string resource and color pair. Requested and Pending share the pending
    // text, and all three donation statuses share the donated text. Only Error uses the theme's
    // error color.
    val (text, color) = when (refund) {
        AXSRefund.Status.Requested, AXSRefund.Status.Pending ->
            R.string.axs_tickets_your_events_event_tag_refund_pending to MaterialTheme.colorScheme.primaryContainer
        AXSRefund.Status.Refunded ->
            R.string.axs_tickets_your_events_event_tag_refunded to MaterialTheme.colorScheme.primaryContainer
        AXSRefund.Status.DonationPending, AXSRefund.Status.DonationApproved, AXSRefund.Status.DonationProcessed ->
            R.string.axs_tickets_your_events_event_tag_donated to MaterialTheme.colorScheme.primaryContainer
        AXSRefund.Status.Error ->
            R.string.axs_tickets_your_events_event_tag_refund_problem to MaterialTheme.colorScheme.error
        else -> null to null
    }

    // Any other status reaches the else branch and yields two nulls, so no tag is emitted.
    if (text != null && color != null) {
        AxsEventTag(
            text = stringResource(id = text),
            color = color,
            modifier = modifier
        )
    }
}
