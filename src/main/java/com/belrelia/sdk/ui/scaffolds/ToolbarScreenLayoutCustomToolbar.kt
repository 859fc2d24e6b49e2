/*
 * Passes the modal flag, colour and close action to AxsToolbar, and the caller fills the row with
 * its own content.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ToolbarScreenLayoutCustomToolbar(
    modal: Boolean,
    toolbarColor: Color,
    close: () -> Unit,
    toolbarContent: @Composable RowScope.(modal: Boolean) -> Unit,
) {
    AxsToolbar(
        modal = modal,
        containerColor = toolbarColor,
        close = close,
        content = toolbarContent,
    )
}
