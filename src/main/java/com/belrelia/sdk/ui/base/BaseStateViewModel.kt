package com.belrelia.sdk.ui.base

/**
 * A [BaseViewModel] whose first state is given either by overriding [initialState] or
 * [createInitialState].
 */
abstract class BaseStateViewModel<State : UIState, Event : UIEvent, Effect : UIEffect> :
    BaseViewModel<State, Event, Effect>() {

    protected open val initialState: State
        get() = throw NotImplementedError("${javaClass.simpleName} gives no initial state")

    override fun createInitialState(): State = initialState
}
