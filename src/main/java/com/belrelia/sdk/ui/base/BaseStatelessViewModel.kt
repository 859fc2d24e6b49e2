package com.belrelia.sdk.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The base of the screen view models: the screen sends events with [setEvent], the model answers
 * in [handleEvent] (or [handleEventAsync]) and sends one-off effects with [setEffect], which the
 * screen collects from [effect], each once.
 */
abstract class BaseStatelessViewModel<Event : UIEvent, Effect : UIEffect> : ViewModel() {

    private val effectChannel = Channel<Effect>(Channel.BUFFERED)

    open val effect: Flow<Effect> = effectChannel.receiveAsFlow()

    fun setEvent(event: Event) {
        viewModelScope.launch { handleEventAsync(event) }
    }

    protected open fun handleEvent(event: Event) {}

    protected open suspend fun handleEventAsync(event: Event) {
        handleEvent(event)
    }

    protected fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch { effectChannel.send(effectValue) }
    }

    /** Collects [flow] in this model's scope until the model is cleared. */
    /** Hands every message of [queue] to [handler] while the model lives. */
    protected fun listenAll(queue: MessageQueue, handler: suspend (UIMessage) -> Unit): Job =
        viewModelScope.launch { queue.listenAll(handler) }

    /** Hands every value of this flow to [block] while the model lives. */
    @JvmName("listenTo")
    protected fun <T> Flow<T>.listen(block: suspend (T) -> Unit): Job = listen(this, block)

    /**
     * Reloads this loadable state with [reload] whenever the connection comes back while it holds
     * a failure, for as long as the model lives.
     */
    protected fun MutableStateFlow<*>.enableReloadOnConnectionRestore(
        connectionProvider: ConnectionProvider,
        reload: suspend () -> Unit,
    ): Job = listen(connectionProvider.connectivity) { reloadOnConnectionRestore(it, this, reload) }

    protected fun <T> listen(flow: Flow<T>, block: suspend (T) -> Unit): Job =
        viewModelScope.launch { flow.collect { block(it) } }
}
