/*
 * Wraps the app frame's single bottom sheet into one object that is handed down through
 * composition. Each member calls one of the six lambdas given at construction.
 */
package com.belrelia.sdk.ui.providers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Shows one bottom sheet at a time over the SDK's app frame. */
class BottomSheetProvider(
    private val visible: () -> Boolean,
    private val setContent: (@Composable ColumnScope.() -> Unit) -> Unit,
    private val open: () -> Unit,
    private val close: () -> Unit,
    private val addObserver: ((ModalBottomSheetValue) -> Unit) -> Unit,
    private val removeObserver: ((ModalBottomSheetValue) -> Unit) -> Unit,
) {
    val isVisible: Boolean get() = visible()

    fun show(content: @Composable ColumnScope.() -> Unit) {
        // The content goes in before open() is called, so the sheet opens showing what was just
        // passed.
        setContent(content)
        open()
    }

    fun hide() = close()

    /** [observer] sees each value the sheet is about to take, before it is applied. */
    fun addBeforeValueChangeObserver(observer: (ModalBottomSheetValue) -> Unit) = addObserver(observer)

    fun removeBeforeValueChangeObserver(observer: (ModalBottomSheetValue) -> Unit) = removeObserver(observer)
}

/**
 * This default applies when no frame provides a sheet: isVisible is false and every call does
 * nothing.
 */
val LocalBottomSheet: ProvidableCompositionLocal<BottomSheetProvider> =
    compositionLocalOf { BottomSheetProvider({ false }, { }, { }, { }, { }, { }) }

/**
 * This is the same local under a lower-case name; the JvmName keeps its getter from clashing with
 * LocalBottomSheet's getter on the JVM.
 */
@get:JvmName("getLocalBottomSheetLocal")
val localBottomSheet: ProvidableCompositionLocal<BottomSheetProvider> get() = LocalBottomSheet
