package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode

/**
 * The previous mode is available only when [currentMode] is not the first of [modes]
 * and [isInitialPage] is false.
 */
internal fun isPreviousModeAvailable(
    currentMode: TransferFlowMode,
    isInitialPage: Boolean,
    modes: List<TransferFlowMode>
) = currentMode != modes.first() && !isInitialPage
