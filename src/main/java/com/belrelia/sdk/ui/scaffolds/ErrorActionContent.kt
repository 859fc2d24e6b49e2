/*
 * Binds a throwable to a composable error action, so calling the instance later renders that
 * action for the stored error.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.runtime.Composable

internal class ErrorActionContent(
    private val errorAction: (@Composable (Throwable) -> Unit),
    private val item: Throwable
) {
    @Composable
    operator fun invoke() = errorAction(item)
}
