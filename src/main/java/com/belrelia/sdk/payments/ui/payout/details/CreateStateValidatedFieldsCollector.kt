/*
 * Converts a map of dynamic fields and their validation states back into a list of fields,
 * attaching error messages to text fields.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.DynamicFieldInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler.FieldState

import kotlinx.coroutines.flow.FlowCollector

internal class CreateStateValidatedFieldsCollector<T>(private val collector: FlowCollector<List<DynamicFieldInput>?>) :
    FlowCollector<T> {
    override suspend fun emit(fields: T) {
        // A text field gets the Invalid state's message, or null for any other state, which clears
        // an earlier error; other field kinds pass through unchanged, in map order.
        collector.emit((fields as Map<DynamicFieldInput, FieldState>)
            .map { (field: DynamicFieldInput, fieldState: FieldState?) ->
                when (field) {
                    is DynamicFieldInput.Text -> field.copy(
                        error = (fieldState as? FieldState.Invalid)
                            ?.errorMessage
                    )

                    else -> field
                }
            })
    }
}
