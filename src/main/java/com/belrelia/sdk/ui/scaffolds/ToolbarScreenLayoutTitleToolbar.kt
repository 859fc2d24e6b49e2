/*
 * Builds a titled toolbar by passing the title and trailing icon to AxsToolbar, with close given
 * as its onClose callback.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ToolbarScreenLayoutTitleToolbar(
    title: String,
    modal: Boolean,
    toolbarColor: Color,
    close: () -> Unit,
    trailingIcon: @Composable RowScope.() -> Unit,
) {
    AxsToolbar(
        title = title,
        modal = modal,
        containerColor = toolbarColor,
        onClose = close,
        trailingIcon = trailingIcon,
    )
}
