/*
 * A generic exposed dropdown: a read-only text field shows caller-supplied text and anchors a menu
 * that lists every item through a caller composable. Tapping a row hands that item to the
 * selection callback and closes the menu, but the field text is never changed here, so the caller
 * must pass the new text back in. The two shorter overloads only rename parameters and forward to
 * the main form. Menu open state and focus are remembered locally, and the previews render the
 * light, dark and disabled cases.
 */
package com.belrelia.sdk.ui.widgets.inputs

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.ui.theme.AxsColors
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import androidx.compose.material3.LocalTextStyle
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * A null selectedText shows as an empty field, and an empty label or placeholder leaves that slot
 * blank. The opt-in is needed because ExposedDropdownMenuBox and its anchor modifier are
 * experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> AxsDropdownMenu(
    items: List<T>,
    selectedText: String?,
    modifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    textStyle: TextStyle? = null,
    enabled: Boolean = true,
    onSelectionChanged: (T) -> Unit = {},
    labelTextStyle: TextStyle? = null,
    itemContentProvider: @Composable (T) -> Unit,
) {
    val colorScheme: ColorScheme = MaterialTheme.colorScheme
    // Held across recompositions; the box toggles it, while dismissal and row selection set it
    // back to false.
    var expanded by remember { mutableStateOf(false) }
    // Both lambdas pick onSurface, so the icon gets the same color whichever one is applied.
    val trailingIconColor = AxsColors.themeColor({ it.onSurface }, { it.onSurface })
    // Focused border and label use primaryContainer; the text field later copies these colors with
    // a half-transparent disabled indicator.
    val colors: TextFieldColors =
        OutlinedTextFieldDefaults.colors(
            focusedTextColor = colorScheme.onSurface,
            unfocusedTextColor = colorScheme.onSurface,
            focusedBorderColor = colorScheme.primaryContainer,
            focusedLabelColor = colorScheme.primaryContainer,
            unfocusedBorderColor = AxsColors.themeColor({ it.inputFieldColor }, { it.inputFieldColor }),
            unfocusedLabelColor = colorScheme.onBackground,
            focusedTrailingIconColor = trailingIconColor,
            unfocusedTrailingIconColor = trailingIconColor,
            disabledTrailingIconColor = AxsColors.themeColor({ it.inputFieldColor }, { it.inputFieldColor }),
        )
    var selectedIndex by remember { mutableIntStateOf(0) }
    val config = LocalConfiguration.current

    // Set from the box's focus events and read only by the menu border below.
    var focused by remember {
        mutableStateOf(false)
    }

    // The toggle is ignored when disabled, so tapping a disabled field never opens the menu. The
    // focus observer runs before the caller's modifier is chained on.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
        modifier = Modifier
            .onFocusChanged { focused = it.isFocused }
            .then(modifier),
    ) {
        // The field only displays text: edits are dropped and readOnly is set. The
        // PrimaryNotEditable anchor makes a tap on the field open the menu and sizes the menu
        // against it.
        TextField(
            value = selectedText ?: "",
            onValueChange = {},
            label = { if (label.isNotEmpty()) Text(label, style = labelTextStyle ?: LocalTextStyle.current) },
            placeholder = { if (placeholder.isNotEmpty()) Text(placeholder, style = textStyle ?: MaterialTheme.typography.bodyLarge) },
            enabled = enabled,
            readOnly = true,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded,
                )
            },
            colors =
                colors.copy(
                    disabledIndicatorColor =
                        MaterialTheme.colorScheme.inputFieldColor.copy(alpha = 0.5f),
                ),
            textStyle = textStyle ?: MaterialTheme.typography.bodyLarge,
            shape = OutlinedTextFieldDefaults.shape,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable),
        )
        // The border is primaryContainer only when focused and enabled. For example, focused but
        // disabled gives inputFieldColor. The background is drawn in the same outlined shape so
        // its corners match the border.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier =
                Modifier
                    .border(
                        1.dp,
                        if (focused && enabled) colorScheme.primaryContainer else colorScheme.inputFieldColor,
                        OutlinedTextFieldDefaults.shape,
                    )
                    .background(MaterialTheme.colorScheme.background, OutlinedTextFieldDefaults.shape),
            containerColor = MaterialTheme.colorScheme.surface,
            shape = OutlinedTextFieldDefaults.shape,
        ) {
            // One row per entry, in list order. Duplicates appear twice, and an empty list opens
            // an empty menu. The callback runs before the menu closes, and the shown text stays as
            // it was until the caller supplies a new selectedText.
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        itemContentProvider(item)
                    },
                    onClick = {
                        onSelectionChanged(item)
                        expanded = false
                    },
                )
            }
        }
    }
}

/** The form the address fields call: [selectedItem] shows in the field, [onItemClick] gets the row tapped. */
@Composable
fun <T> AxsDropdownMenu(
    items: List<T>,
    selectedItem: String?,
    modifier: Modifier = Modifier,
    label: String = "",
    labelTextStyle: TextStyle? = null,
    editable: Boolean = true,
    onItemClick: (T) -> Unit = {},
    itemContent: @Composable (T) -> Unit,
) = AxsDropdownMenu(
    items = items,
    selectedText = selectedItem,
    modifier = modifier,
    label = label,
    enabled = editable,
    onSelectionChanged = onItemClick,
    labelTextStyle = labelTextStyle,
    itemContentProvider = itemContent,
)

/** The form the payout fields call: [text] shows in the field, [onItemClick] gets the row tapped. */
@Composable
fun <T> AxsDropdownMenu(
    items: List<T>,
    text: String?,
    modifier: Modifier = Modifier,
    label: String = "",
    labelTextStyle: TextStyle? = null,
    onItemClick: (T) -> Unit = {},
    itemContent: @Composable (T) -> Unit,
) = AxsDropdownMenu(
    items = items,
    selectedText = text,
    modifier = modifier,
    label = label,
    onSelectionChanged = onItemClick,
    labelTextStyle = labelTextStyle,
    itemContentProvider = itemContent,
)

/**
 * Five items with "Madurai" passed as the shown text. No row is marked as selected, because the
 * menu has no notion of which item matches.
 */
@Preview(name = "Exposed Dropdown Menu")
@Composable
private fun ExposedDropdownPreview() {
    AxsThemePreview {
        Surface(modifier = Modifier.padding(16.dp)) {
            AxsDropdownMenu(
                items = listOf("Bangalore", "Tirupati", "Tirunelveli", "Madurai", "Chennai"),
                selectedText = "Madurai",
                label = "City Name",
                itemContentProvider = { Text(it) },
            )
        }
    }
}

/**
 * Same content as the light preview, rendered with the night UI mode flag so the dark branch of
 * the theme colors is shown.
 */
@Preview(name = "Exposed Dropdown Menu Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ExposedDropdownPreviewDark() {
    AxsThemePreview {
        Surface(modifier = Modifier.padding(16.dp)) {
            AxsDropdownMenu(
                items = listOf("Bangalore", "Tirupati", "Tirunelveli", "Madurai", "Chennai"),
                selectedText = "Madurai",
                label = "City Name",
                itemContentProvider = { Text(it) },
            )
        }
    }
}

/**
 * With enabled false, expand requests are ignored, so this shows the dimmed field with a menu that
 * cannot open.
 */
@Preview(name = "Disabled Exposed Dropdown Menu")
@Composable
private fun DisabledExposedDropdownPreview() {
    AxsThemePreview {
        Surface(modifier = Modifier.padding(16.dp)) {
            // A single item is enough because the menu never opens here.
            AxsDropdownMenu(
                items = listOf("Madurai"),
                selectedText = "Madurai",
                label = "City Name",
                enabled = false,
                itemContentProvider = { Text(it) },
            )
        }
    }
}
