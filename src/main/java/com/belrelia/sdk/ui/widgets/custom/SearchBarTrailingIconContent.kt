/*
 * Binds a text-taking trailing icon to a field's current text so it can be invoked without
 * arguments.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue

private class SearchBarTrailingIconContent(
    private val trailingIcon: @Composable (String) -> Unit,
    private val value: TextFieldValue,
) {
    @Composable
    operator fun invoke() = trailingIcon.invoke(value.text)
}
