/*
 * Maps each emitted sell-flow Mode to the view model's validation flow for that step and forwards
 * it, so ValidFlowCollector or ValidationErrorsCollector can read that step's validity or errors.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Mode
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import kotlinx.coroutines.flow.FlowCollector

internal class ModeValidationCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val model: SellTicketsViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The when has no else branch, so adding a Mode stops compilation until that mode gets a
        // validation here.
        val validation: InputOnFlyValidationFlow<SellValidationError> = when (value as Mode) {
            Mode.SelectSeats -> model.validationTickets
            Mode.PersonalizeListing -> model.validationPersonalize
            Mode.PayoutInfo -> model.validationPayout
            Mode.ReviewListing -> model.validationReview
        }
        collector.emit(validation)
    }
}
