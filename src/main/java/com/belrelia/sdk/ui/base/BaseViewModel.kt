/*
 * Keeps screen state in a flow that subclasses change through setState, which transforms the
 * current value; resetState swaps in a fresh createInitialState result.
 */
package com.belrelia.sdk.ui.base

import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseViewModel<State : UIState, Event : UIEvent, Effect : UIEffect> :
    BaseStatelessViewModel<Event, Effect>() {

    /**
     * Lazy, so createInitialState is not called while this class is constructed, when subclass
     * fields may be unset.
     */
    val state: MutableStateFlow<State> by lazy {
        MutableStateFlow(createInitialState())
    }

    val currentState: State
        get() = state.value

    protected fun setState(block: State.() -> State) {
        val newState = state.value.block()
        if (newState != state.value) {
            state.value = newState
        }
    }

    protected fun resetState() {
        setState { createInitialState() }
    }

    protected abstract fun createInitialState(): State
}
