package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.shared.models.AXSTransferRecipient

/**
 * When transfer to text is supported the entered recipient is used as is; otherwise the
 * recipient is built from the input data.
 */
internal fun resolveRecipient(
    entered: AXSTransferRecipient,
    input: TransferTicketsContract.RecipientInputData,
    isTransferToTextSupported: Boolean,
    model: TransferTicketsViewModel
): AXSTransferRecipient = if (isTransferToTextSupported) entered else model.toRecipient(input)
