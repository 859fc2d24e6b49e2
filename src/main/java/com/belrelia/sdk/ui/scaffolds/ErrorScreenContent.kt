/*
 * Captures the refresh flag, optional custom text, action, optional header and retry callback,
 * then hands them to AxsErrorScreen when invoked.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.runtime.Composable

internal class ErrorScreenContent(
    private val isRefreshing: Boolean,
    private val errorCustomText: String?,
    private val errorAction: @Composable () -> Unit,
    private val errorHeader: @Composable (() -> Unit)?,
    private val onRetry: () -> Unit,
) {
    /**
     * Only forwards values, renaming them to AxsErrorScreen's parameters; how a null text or
     * header is shown is left to that screen.
     */
    @Composable
    operator fun invoke() =
        AxsErrorScreen(
            isRefreshing = isRefreshing,
            customText = errorCustomText,
            action = errorAction,
            header = errorHeader,
            retry = onRetry
        )
}
