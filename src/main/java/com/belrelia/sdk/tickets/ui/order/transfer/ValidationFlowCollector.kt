package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.ui.order.transfer.modes.SelectSeatsMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email.AddEmailRecipientMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text.AddTextRecipientMode
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidationFlowCollector(
    private val collector: FlowCollector<InputValidationFlow?>,
    private val model: TransferTicketsViewModel,
) : FlowCollector<TransferFlowMode> {
    /**
     * Maps each mode to the validation flow for its input. Modes not listed emit null, which
     * ValidationFlatMapFunction turns into a single true.
     */
    override suspend fun emit(value: TransferFlowMode) {
        collector.emit(
            when (value) {
                SelectSeatsMode -> model.validationTickets
                AddEmailRecipientMode -> model.validationRecipient
                AddTextRecipientMode -> model.validationTextRecipient
                else -> null
            },
        )
    }
}
