/*
 * Three composable lambdas are held as fields of one Kotlin object, so each is built once and
 * shared by every caller. One shows a payout note with fixed padding, one fills a row with an info
 * icon and the review title, and one previews PayoutMode with a fixed state.
 */
package com.belrelia.sdk.tickets.ui.order.sell.modes

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract

import kotlinx.coroutines.flow.flowOf

/**
 * Cached composable lambdas used by the payout mode screen.
 */
object `ComposableSingletons$PayoutModeKt` {

    /**
     * The PaddingValues argument is ignored, so the note always gets 16.dp of padding on every
     * side, whatever padding the caller passes.
     */
    internal val payoutNote: @Composable (PaddingValues) -> Unit = { _ ->
        PayoutNote(modifier = Modifier.padding(16.dp))
    }

    /**
     * The RowScope receiver is what lets Spacer use weight(1f), which takes the row's leftover
     * width and pushes any later row content to the far end.
     */
    internal val irsReviewTitle: @Composable (RowScope.() -> Unit) = {
        Icon(imageVector = Icons.Outlined.Info, contentDescription = "")
        Text(
            stringResource(R.string.axs_resale_sell_mode_review_irs_title),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(Modifier.weight(1f))
    }

    /**
     * The preview state emits a single PayoutData whose isPayoutDetailsCorrect is true, and
     * sendEvent drops every event, so interactions in the preview change nothing.
     */
    internal val payoutModePreview: @Composable (() -> Unit) = {
        val emptyState = SellTicketsContract.State(
            payoutDataFlow = flowOf(
                SellTicketsContract.PayoutData(
                    isPayoutDetailsCorrect = true,
                ),
            ),
        )
        PayoutMode(
            state = emptyState,
            sendEvent = {},
        )
    }
}
