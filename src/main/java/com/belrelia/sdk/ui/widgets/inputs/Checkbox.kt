/*
 * Draws a labeled checkbox row in which the whole row, not the box, takes taps and reports the
 * toggled value. The string overload wraps its label in a Text and passes it to the slot overload.
 * The slot overload builds a selectable Row holding a display-only Checkbox and the label. The
 * state is owned by the caller, which must pass the new value back as isChecked.
 */
package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Never passes verticalAlignment, so rows built from a plain string always use the Top default.
 */
@Composable
fun AxsCheckbox(
    isChecked: Boolean,
    modifier: Modifier = Modifier,
    spacing: Dp = 10.dp,
    enabled: Boolean = true,
    isCheckboxVisible: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    text: String
) = AxsCheckbox(
    isChecked = isChecked,
    modifier = modifier,
    spacing = spacing,
    enabled = enabled,
    isCheckboxVisible = isCheckboxVisible,
    onCheckedChange = onCheckedChange,
    text = { Text(text) }
)

@Composable
fun AxsCheckbox(
    isChecked: Boolean,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    spacing: Dp = 10.dp,
    enabled: Boolean = true,
    isCheckboxVisible: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    text: @Composable RowScope.() -> Unit
) {
    // Rebuilt only when isChecked or the callback changes, and reports the inverse: with isChecked
    // true, a tap calls onCheckedChange(false).
    val onChecked = remember(isChecked, onCheckedChange) {
        { onCheckedChange(!isChecked) }
    }
    // selectable comes before the caller's modifier, so caller padding stays inside the clickable
    // bounds. Hiding the box also disables clicks on the row.
    Row(modifier = Modifier
        .selectable(
            selected = isChecked,
            onClick = onChecked,
            enabled = isCheckboxVisible && enabled,
            role = Role.Checkbox
        )
        .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment,
        content = {
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                // When hidden, only the label is drawn and the row does not respond to taps.
                if (isCheckboxVisible)
                    Checkbox(
                        modifier = Modifier
                            .padding(end = spacing)
                            .testTag("AxsCheckbox"),
                        checked = isChecked,
                        onCheckedChange = null,
                        enabled = enabled,
                        colors = CheckboxDefaults.colors(
                            checkedColor = MaterialTheme.colorScheme.primaryContainer,
                            uncheckedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            checkmarkColor = AxsColors.themeColor({ it.checkboxTintOn }, { it.checkboxTintOff })
                        )
                    )
                text()
            }
        },
    )
}

/**
 * Shows both overloads, checked and unchecked, in the light theme.
 */
@Preview
@Composable
private fun PreviewLight() = AxsThemePreview {
    Column {
        AxsCheckbox(isChecked = true, onCheckedChange = {}, text = "Checked")
        AxsCheckbox(isChecked = false, onCheckedChange = {}, text = { Text("Unchecked") })
    }
}

/**
 * Shows the same pair as the light preview, in the dark theme.
 */
@Preview
@Composable
private fun PreviewDark() = AxsThemePreview(darkTheme = true) {
    Column {
        AxsCheckbox(isChecked = true, onCheckedChange = {}, text = "Checked")
        AxsCheckbox(isChecked = false, onCheckedChange = {}, text = { Text("Unchecked") })
    }
}
