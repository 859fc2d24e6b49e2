/*
 * Draws the sticky header as TicketsExplanation, with showExplanationModal as its click handler,
 * whatever scope and index it is given.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class UpcomingStickyHeaderContent(
    private val showExplanationModal: () -> Unit
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        TicketsExplanation(
            onClick = showExplanationModal
        )
    }
}
