/*
 * Binds a throwable to an optional composable header; invoking it renders the header, or nothing
 * when no header was given.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.runtime.Composable

internal class ErrorHeaderContent(
    private val errorHeader: (@Composable (Throwable) -> Unit)?,
    private val item: Throwable
) {
    @Composable
    operator fun invoke() {
        errorHeader?.invoke(item)
    }
}
