/*
 * Maps each on-the-fly validation flow to its validationErrors flow and passes that inner flow on
 * without collecting it.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreateStateValidationErrorsCollector<T>(private val collector: FlowCollector<Flow<*>?>) :
  FlowCollector<T> {
  public override suspend fun emit(value: T) {
    collector.emit((value as InputOnFlyValidationFlow<*>).validationErrors)
  }
}
