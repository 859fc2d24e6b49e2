package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode

/**
 * True when [isTransferToTextSupported] is set and [currentMode] is the second entry of [modes].
 */
internal fun isJustConverted(
    isTransferToTextSupported: Boolean,
    currentMode: TransferFlowMode,
    modes: List<TransferFlowMode>
) = isTransferToTextSupported && currentMode == modes[1]
