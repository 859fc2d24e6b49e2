/*
 * Adapts a WheelPickerContentScope into a WheelPickerContentWrapperScope, sharing its state and
 * rendering items through an assignable content lambda.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.Composable

@OptIn(ExperimentalWheelPickerApi::class)
private class WheelPickerContentWrapperScopeImpl(
    private val contentScope: WheelPickerContentScope,
) : WheelPickerContentWrapperScope {
    override val state: WheelPickerState
        get() = contentScope.state

    @Composable
    override fun Content(index: Int) {
        content(contentScope, index)
    }

    /**
     * Must be assigned before Content is first called; otherwise reading it throws.
     */
    lateinit var content: @Composable WheelPickerContentScope.(index: Int) -> Unit
}
