package com.belrelia.sdk.ui.base

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.network.state.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A [BaseViewModel] whose first state is given either by overriding [initialState] or
 * [createInitialState]. A model that describes its state as a flow overrides [uiState]: each value
 * it emits becomes the current state.
 */
abstract class BaseStateViewModel<State : UIState, Event : UIEvent, Effect : UIEffect> :
    BaseViewModel<State, Event, Effect>() {

    protected open val initialState: State
        get() = throw NotImplementedError("${javaClass.simpleName} gives no initial state")

    open val uiState: Flow<State> get() = emptyFlow()

    /**
     * Effects of models that override [effect] with this flow; effects given to setEffect reach it
     * once the screen collects it.
     */
    protected val _effect: MutableSharedFlow<Effect> = MutableSharedFlow(extraBufferCapacity = 16)

    private val setEffects = super.effect

    init {
        viewModelScope.launch {
            _effect.subscriptionCount.first { it > 0 }
            setEffects.collect { _effect.emit(it) }
        }
    }

    /**
     * A flow of the connection states that reloads [state] once the connection comes back while it
     * holds a failure; it works while it is collected (combine it into [uiState]).
     */
    protected fun enableReloadOnConnectionRestore(
        state: MutableStateFlow<*>,
        connectionProvider: ConnectionProvider,
        reload: suspend () -> Unit,
    ): Flow<ConnectionState> = connectionProvider.connectivity.onEach { reloadOnConnectionRestore(it, state, reload) }

    override fun createInitialState(): State {
        // Dispatched, so the collection starts after the state holder exists.
        viewModelScope.launch(Dispatchers.Main) { uiState.collect { state.value = it } }
        return initialState
    }
}
