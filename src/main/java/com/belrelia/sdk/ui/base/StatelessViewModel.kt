package com.belrelia.sdk.ui.base

/** For screens that need no state — only events and effects. */
abstract class StatelessViewModel : BaseViewModel<UIState, UIEvent, UIEffect>() {
    /**
     * A fresh anonymous object per call never equals the previous state.
     */
    override fun createInitialState(): UIState = object : UIState {}
}
