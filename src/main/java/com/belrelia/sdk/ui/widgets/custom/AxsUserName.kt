/*
 * Shows a name as a single Text and leaves the name order to AxsUserNameHelpers.formatUserName;
 * style falls back to the ambient LocalTextStyle.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

@Composable
fun AxsUserName(
    firstName: String,
    lastName: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
) {
    Text(
        text = AxsUserNameHelpers.formatUserName(firstName, lastName),
        modifier = modifier,
        style = style,
    )
}
