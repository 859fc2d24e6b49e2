/*
 * Shows a sort modal offering Date and Distance as the only choices, with the selection taken from
 * the sortOrder State. Picking an option runs three steps in order: hide the sheet, send a
 * ChangeSortOrder event, then refresh the paged event list.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.ui.providers.BottomSheetProvider

/**
 * Sort-order bottom sheet content. Choosing an order hides the sheet, sends
 * the new order and refreshes the paged event list.
 */
internal class SortOrderSheetContent(
    private val bottomSheet: BottomSheetProvider,
    private val sendEvent: (ArtistDetailsContract.Event) -> Unit,
    private val allEvents: LazyPagingItems<AXSEvent>,
    private val sortOrder: State<AXSSortOrder>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The handler is rebuilt only when the sheet, sendEvent or allEvents instance changes.
        // sortOrder is not a key because it is read fresh on each composition.
        SortModal(
            sortOptions = listOf(AXSSortOrder.Date, AXSSortOrder.Distance),
            sortState = sortOrder.value,
            onSortChange = remember(bottomSheet, sendEvent, allEvents) {
                { sort: AXSSortOrder ->
                    bottomSheet.hide()
                    sendEvent(ArtistDetailsContract.Event.ChangeSortOrder(sort))
                    // refresh() makes the paging items reload from the start, so pages already
                    // loaded in the old order are replaced.
                    allEvents.refresh()
                }
            },
        )
    }
}
