/*
 * Same flattening step: each incoming value is cast to a flow, and its items are forwarded until
 * it completes.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CreateStateFlatMapLatest2() : suspend (FlowCollector<Any?>, Any?) -> Unit {
  public override suspend operator fun invoke(collector: FlowCollector<Any?>, `it`: Any?) {
    collector.emitAll(it as Flow<Any?>)
  }
}
