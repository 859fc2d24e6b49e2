package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * A composable function that represents an AXS themed Radio Button
 * Takes in a composable content as its [content] param.
 *
 * @param selected sets whether the radio button is selected or not
 * @param modifier modifier applied after the selectable and padding modifiers of the Row
 * @param onClick callback for onClick event
 * @param enabled determines if this button is enabled or not
 * @param contentPadding the padding for the Row Composable within which the Radio Button and content are placed
 */
@Composable
fun AxsRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable () -> Unit
) {
    // Order matters. Selectable comes before padding, so the whole padded row is the click target.
    // The caller's modifier comes after padding, so for example a background passed in does not
    // cover the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick
            )
            .padding(contentPadding)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick leaves the radio itself without its own click handling. The row's
        // selectable then handles the click and the RadioButton role as one element.
        RadioButton(
            selected = selected,
            onClick = null,
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primaryContainer
            )
        )
        // This gap is fixed and does not follow contentPadding.
        Spacer(Modifier.width(16.dp))
        content()
    }
}

/**
 * Text-only overload. Unlike the content overload, onClick has no default here.
 */
@Composable
fun AxsRadioButton(
    selected: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    textStyle: TextStyle = LocalTextStyle.current,
    onClick: () -> Unit
) {
    AxsRadioButton(
        selected = selected,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        contentPadding = contentPadding
    ) {
        // An explicit color takes precedence over any color in textStyle, so text always uses
        // onSurface.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = textStyle
        )
    }
}

// PREVIEW REGION
@AxsPreviewComposable
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        Surface {
            AxsRadioButton(selected = true, text = "Radio Button", onClick = {})
        }
    }
}

@DarkModePreviewComposable
@Composable
private fun PreviewDark() {
    AxsThemePreview {
        Surface {
            AxsRadioButton(selected = true, text = "Radio Button", onClick = {})
        }
    }
}

/** A labelled radio button with the given [padding] around it. */
@Composable
fun AxsRadioButton(
    selected: Boolean,
    text: String,
    padding: PaddingValues,
    onClick: () -> Unit,
) = AxsRadioButton(selected = selected, text = text, contentPadding = padding, onClick = onClick)
