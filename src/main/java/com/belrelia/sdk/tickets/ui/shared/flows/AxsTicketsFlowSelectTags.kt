package com.belrelia.sdk.tickets.ui.shared.flows

/**
 * Object containing the test tags for the ticket flow.
 */
internal object AxsTicketsFlowSelectTags {
    /**
     * Tests look nodes up by these string values, so changing one means updating every lookup.
     */
    const val SEATS_ROWS = "SeatsRows"
    const val DONE_BUTTON = "DoneButton"
    const val SUCCESS_IMAGE = "SuccessImage"
    const val SUCCESS_TITLE = "SuccessTitle"
    const val SUCCESS_SUBHEADER = "SuccessSubHeader"
    const val SUCCESS_CTA_BUTTON = "ViewActiveListingsOrTransferButton"
    const val SELECT_SEAT_TITLE = "SelectSeatTitle"
    const val ROOT = "Root"

    /**
     * Object containing the description test tags for the ticket flow.
     */
    object DescriptionTags {
        const val EXPANDED = "Expanded"
        const val COLLAPSED = "Collapsed"
        /**
         * Format pattern: filling %s with "Row" gives "Edit Row".
         */
        const val EDIT = "Edit %s"
    }
}
