/*
 * Treats each incoming value as a flow and re-emits all its items to the collector, suspending
 * until that flow completes.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CreateStateFlatMapLatest1() : suspend (FlowCollector<Any?>, Any?) -> Unit {
  public override suspend operator fun invoke(collector: FlowCollector<Any?>, `it`: Any?) {
    collector.emitAll(it as Flow<Any?>)
  }
}
