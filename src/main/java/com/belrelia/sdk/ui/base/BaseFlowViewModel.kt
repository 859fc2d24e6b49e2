package com.belrelia.sdk.ui.base

/**
 * A view model whose state is one object of flows, each collected by the screen on its own.
 * The state object is made on first access.
 */
abstract class BaseFlowViewModel<State : UIState, Event : UIEvent, Effect : UIEffect> :
    BaseStatelessViewModel<Event, Effect>() {

    val state: State by lazy { createInitialState() }

    protected abstract fun createInitialState(): State
}
