package com.belrelia.sdk.ui

import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted signal to the next queued message of the given class
class MessageQueueCollector<T>(private val collector: FlowCollector<UIMessage>, private val queue: MessageQueue, private val clz: Class<*>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The emitted value is ignored. Only its arrival triggers dequeuing the next message of
        // clz.
        val message = queue.dequeue(clz) ?: return
        collector.emit(message)
    }
}
