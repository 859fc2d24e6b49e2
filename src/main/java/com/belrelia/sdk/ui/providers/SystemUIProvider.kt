/*
 * Wraps the getter and setter of the app frame's system bar state, so screens can replace that
 * state or derive a new one from its current value.
 */
package com.belrelia.sdk.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.belrelia.sdk.ui.navigation.SystemUiState

/** Reads and changes the system bar state of the SDK's app frame. */
class SystemUIProvider(
    private val getState: () -> SystemUiState,
    private val putState: (SystemUiState) -> Unit,
) {
    val state: SystemUiState get() = getState()

    /**
     * Applies the block to the state read at call time and writes its result back.
     */
    fun setState(block: SystemUiState.() -> SystemUiState) {
        putState(getState().block())
    }

    fun update(state: SystemUiState) {
        putState(state)
    }

    fun setStatusBarDarkIcons(darkIcons: Boolean) {
        setState { copy(darkIcons = darkIcons) }
    }
}

/**
 * With no provider above, reads give a new default state and writes are dropped.
 */
val LocalSystemUI: ProvidableCompositionLocal<SystemUIProvider> =
    compositionLocalOf { SystemUIProvider({ SystemUiState() }, { }) }

@get:JvmName("getLocalSystemUILocal")
val localSystemUI: ProvidableCompositionLocal<SystemUIProvider> get() = LocalSystemUI
