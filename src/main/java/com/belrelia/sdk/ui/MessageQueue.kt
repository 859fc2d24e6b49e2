package com.belrelia.sdk.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * The SDK-wide message bus. [send] broadcasts to whoever is listening now; [enqueue] also keeps
 * the message until a listener asks for it with [dequeue], so a screen that is not yet shown
 * still gets it.
 */
class MessageQueue {

    private val _messages = MutableSharedFlow<UIMessage>(extraBufferCapacity = 64)
    val messages: SharedFlow<UIMessage> = _messages.asSharedFlow()

    private val pending = MutableStateFlow<List<UIMessage>>(emptyList())

    suspend fun send(message: UIMessage) {
        _messages.emit(message)
    }

    fun trySend(message: UIMessage): Boolean = _messages.tryEmit(message)

    /** Keeps [message] for a later [dequeue] and broadcasts it as well. */
    fun enqueue(message: UIMessage) {
        pending.update { it + message }
        _messages.tryEmit(message)
    }

    /**
     * Takes the oldest kept message of class [clz] (or a subclass); null when none is kept.
     */
    fun dequeue(clz: Class<*>): UIMessage? {
        var taken: UIMessage? = null
        pending.update { list ->
            taken = list.firstOrNull { clz.isInstance(it) }
            taken?.let { list - it } ?: list
        }
        return taken
    }

    /** Runs [handler] for every message broadcast from now on. */
    suspend fun listenAll(handler: suspend (UIMessage) -> Unit) {
        messages.collect { handler(it) }
    }

    /** The broadcast messages of type [T]. */
    inline fun <reified T : UIMessage> listen(): Flow<T> = kotlinx.coroutines.flow.flow {
        messages.collect { if (it is T) emit(it) }
    }
}
