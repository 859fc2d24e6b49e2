/*
 * Draws a pill-shaped search field whose text is owned by the caller. The two public text-based
 * overloads each remember their own TextFieldValue so that cursor and selection survive
 * recomposition, then pass it to a private core. The core keeps that local value in step with the
 * caller's text, swaps in an empty, disabled field while loading, and optionally makes the whole
 * pill clickable. InputBar then lays out the leading icon, an optional hint, the text field, a
 * placeholder label and the trailing icon. Each edit first updates the local value; the caller is
 * told only when the text itself changes.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.flushFocus
import com.belrelia.sdk.ui.widgets.getLocalizedTextSize

/**
 * Built once at file level; the core provides it to every ripple inside the pill, which covers the
 * outer click area and the clear button.
 */
private val RippleCustomTheme = RippleConfiguration(AxsColors.grey800)

/** The order search's form: [query] is the text, [onQueryChange] gets each edit. */
@Composable
fun SearchBar(
    query: String,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    label: String = "",
    colors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    onQueryChange: (String) -> Unit,
) = SearchBar(
    text = query,
    modifier = modifier,
    inputModifier = textFieldModifier,
    label = label,
    searchBarColors = colors,
    onTextChanged = onQueryChange,
)

/**
 * Composable function for displaying a search bar.
 */
@Composable
fun SearchBar(
    text: String,
    modifier: Modifier = Modifier,
    inputModifier: Modifier = Modifier,
    label: String = "",
    hint: String? = null,
    searchBarColors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    enabled: Boolean = true,
    onClickEnabled: Boolean = true,
    isLoading: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: @Composable () -> Unit = {},
    onTextChanged: (String) -> Unit = {},
    onSearch: () -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    // Has no keys, so only the first text is read here; later caller updates reach the field
    // through the core's comparison with value.text, not through this state.
    var textFieldValueState by remember {
        mutableStateOf(
            TextFieldValue(text = text, selection = TextRange(text.length))
        )
    }
    // The caller's trailing icon takes no argument, so the wrapper drops the current text that the
    // core passes in.
    SearchBar(
        value = textFieldValueState,
        text = text,
        modifier = modifier,
        inputModifier = inputModifier,
        label = label,
        hint = hint,
        searchBarColors = searchBarColors,
        enabled = enabled,
        onClickEnabled = onClickEnabled,
        isLoading = isLoading,
        leadingIcon = leadingIcon,
        trailingIcon = { trailingIcon() },
        onValueChanged = { textFieldValueState = it },
        onTextChanged = onTextChanged,
        onSearch = onSearch,
        onClick = onClick,
    )
}

/**
 * Composable function for displaying a search bar with a clear button and optional localized text size.
 */
@Composable
fun SearchBar(
    text: String,
    modifier: Modifier = Modifier,
    inputModifier: Modifier = Modifier,
    label: String = "",
    searchBarColors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    enabled: Boolean = true,
    onClickEnabled: Boolean = true,
    isLoading: Boolean = false,
    applyLocaleStyle: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    onTextChanged: (String) -> Unit = {},
    onSearch: () -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    // Holds selection as well as text; the clear button resets it to an empty TextFieldValue.
    var localQuery by remember {
        mutableStateOf(
            TextFieldValue(text = text, selection = TextRange(text.length))
        )
    }
    val focusManager = LocalFocusManager.current
    // Attached to the outer box together with focusable(), so the box itself can take focus.
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this once, when this overload first enters composition, and never again on
    // recomposition.
    LaunchedEffect(Unit) { focusManager.flushFocus(focusRequester) }
    // The clear button shows only while the caller's text is non-empty and the bar is enabled. It
    // clears local state and reports "" straight to onTextChanged, because that change never comes
    // from the text field's own callback.
    SearchBar(
        value = localQuery,
        text = text,
        modifier = modifier.focusRequester(focusRequester = focusRequester).focusable(),
        inputModifier = inputModifier,
        label = label,
        searchBarColors = searchBarColors,
        enabled = enabled,
        onClickEnabled = onClickEnabled,
        isLoading = isLoading,
        applyLocaleStyle = applyLocaleStyle,
        leadingIcon = leadingIcon,
        trailingIcon = {
            if (text.isNotEmpty() && enabled) ClearTextTrailingIcon(
                onClick = {
                    localQuery = TextFieldValue()
                    onTextChanged("")
                },
            )
        },
        onValueChanged = { textFieldValue -> localQuery = textFieldValue },
        onTextChanged = onTextChanged,
        onSearch = onSearch,
        onClick = onClick,
    )
}

/**
 * Core composable function for the search bar used internally by the other two search bar composables.
 */
@Composable
private fun SearchBar(
    value: TextFieldValue,
    text: String,
    modifier: Modifier = Modifier,
    inputModifier: Modifier = Modifier,
    label: String = "",
    hint: String? = null,
    searchBarColors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    enabled: Boolean = true,
    onClickEnabled: Boolean = true,
    isLoading: Boolean = false,
    applyLocaleStyle: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: @Composable (String) -> Unit,
    onValueChanged: (TextFieldValue) -> Unit,
    onTextChanged: (String) -> Unit,
    onSearch: () -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        // Clip, background and border all use the 50% rounded shape, so the corners are fully
        // round at any height.
        Box(
            modifier
                .clip(RoundedCornerShape(percent = 50))
                .background(searchBarColors.backgroundColor)
                .border(
                    border = BorderStroke(
                        width = 1.dp,
                        color = searchBarColors.borderColor,
                    ),
                    shape = RoundedCornerShape(percent = 50),
                )
                .then(
                    when (onClick) {
                        // With no onClick the box adds no clickable, so taps go to the text field.
                        // With one, the click is off while onClickEnabled is false or isLoading is
                        // true.
                        null -> Modifier
                        else -> Modifier.clickable(
                            enabled = onClickEnabled && !isLoading,
                            onClick = onClick,
                        )
                    }
                ),
        ) {
            // While loading, the field shows empty, the label is blanked and the leading icon is
            // hidden, but the trailing icon still gets value.text. If the caller's text differs,
            // copy keeps the old selection: local "ab" with the cursor at 2, caller passes "abc",
            // and the field shows "abc" with the cursor still at 2.
            InputBar(
                // Keep the field in sync with the externally supplied text
                value = if (isLoading) TextFieldValue() else if (text != value.text) value.copy(text = text) else value,
                label = if (isLoading) "" else label,
                modifier = inputModifier,
                hint = hint,
                colors = searchBarColors,
                enabled = enabled && !isLoading,
                trailingIcon = {
                    trailingIcon(
                        value.text
                    )
                },
                applyLocaleStyle = applyLocaleStyle,
                leadingIcon = if (isLoading) null else leadingIcon,
                onSearch = onSearch,
                onValueChange = { newValue ->
                    val hasSameQuery = text == newValue.text
                    onValueChanged(newValue)
                    if (!hasSameQuery) {
                        // Compared with the caller's text, not the local value. Moving the cursor
                        // in "cat" yields newValue.text "cat", so only onValueChanged runs and the
                        // caller is not notified.
                        onTextChanged(newValue.text)
                    }
                },
            )
        }
    }
}

/**
 * Search bar input component used by the search bar components.
 */
@Composable
private fun InputBar(
    value: TextFieldValue,
    label: String,
    modifier: Modifier = Modifier,
    hint: String? = null,
    colors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    applyLocaleStyle: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    onSearch: () -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit = {},
) {
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    val keyboardController = LocalSoftwareKeyboardController.current
    // The caller's modifier is not applied to this Row; it is chained onto the BasicTextField
    // further down.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier) {
        leadingIcon?.invoke()
        // Weight 1 lets the text area take all width the leading and trailing icons leave free.
        Box(modifier = Modifier.weight(1f)) {
            // The start inset shrinks from 16dp to 4dp when a leading icon already provides
            // spacing. The hint, the field and the placeholder share these insets, so their text
            // lines up.
            val defaultPadding = PaddingValues(
                start = if (leadingIcon != null) 4.dp else 16.dp,
                top = 10.dp,
                end = 8.dp,
                bottom = 10.dp,
            )
            // When the returned size is unspecified, the style falls back to bodyMedium's own font
            // size.
            val localizedSizeOrDefault: TextUnit = getLocalizedTextSize(size = 12.sp, applyLocaleStyle = applyLocaleStyle)
            val localizedTextStyleOrDefault: TextStyle = typography.bodyMedium.copy(
                fontSize =
                    if (localizedSizeOrDefault.isUnspecified) typography.bodyMedium.fontSize
                    else localizedSizeOrDefault
            )

            // Drawn first in the Box, so it sits under the text field, at 20% alpha of the text
            // colour. It appears whenever a hint is given, whatever the current text.
            if (hint != null) {
                Text(
                    text = hint,
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(defaultPadding),
                    style =
                    localizedTextStyleOrDefault.copy(
                        color =
                        colors.textFieldValueColor.copy(alpha = 0.2f),
                    ),
                )
            }
            // The caller's modifier is applied after the padding and semantics, so its own padding
            // or size is measured inside the default insets.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(defaultPadding)
                    .semantics {
                        // Screen readers get the label here even when the visible placeholder is
                        // hidden; while loading, the core passes an empty label.
                        contentDescription = label
                    }.then(modifier),
                enabled = enabled,
                textStyle = localizedTextStyleOrDefault.copy(color = colors.textFieldValueColor),
                keyboardOptions =
                KeyboardOptions(
                    imeAction = ImeAction.Search,
                ),
                keyboardActions =
                KeyboardActions(onSearch = {
                    if (value.text.isNotBlank()) {
                        // The search action does nothing for blank text. The keyboard controller
                        // can be null, in which case only onSearch runs.
                        keyboardController?.hide()
                        onSearch()
                    }
                }),
                singleLine = true,
                cursorBrush = SolidColor(colorScheme.primaryContainer),
            )
            // Drawn after the field, so it lies on top of it, and only while the text is empty. It
            // stays on one line and is cut with an ellipsis.
            if (value.text.isEmpty()) {
                Text(
                    text = label,
                    color = colors.textFieldLabelColor,
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(defaultPadding)
                        .testTag(tag = "PlaceholderOnSearchField"),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = localizedTextStyleOrDefault,
                )
            }
        }
        // The core always passes a non-null lambda, so this slot is always composed, though it may
        // emit nothing.
        trailingIcon?.invoke()
    }
}

/**
 * Clear trailing Icon for the SearchBar component.
 */
@Composable
private fun ClearTextTrailingIcon(
    onClick: () -> Unit,
) {
    // mergeDescendants folds the inner icon into one node, which is announced as a button named
    // "Clear Search".
    ClearIcon(
        iconColor = MaterialTheme.colorScheme.onBackground,
        backgroundColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
        modifier = Modifier.testTag("ClearSearchQuery").semantics(mergeDescendants = true) {
            contentDescription = "Clear Search"
            role = Role.Button
        },
        onClick = onClick,
    )
    // Keeps 8dp between the clear button and the pill's end edge.
    Spacer(modifier = Modifier.size(8.dp))
}

/**
 * Round clickable clear icon.
 */
@Composable
private fun ClearIcon(
    iconColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes after size, clip and clickable, so it cannot grow the 24dp
    // circle; it adds semantics and test tags to the clickable area.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
        Modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .then(modifier),
    ) {
        // A 16dp glyph centred in the 24dp circle leaves a 4dp ring of background on each side.
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = iconColor,
        )
    }
}

/**
 * Leading icon for the SearchBar component.
 */
@Composable
fun LeadingIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    iconColor: Color = SearchBarDefaults.searchBarColors().leadingIconColor,
) {
    // The default colour is read from SearchBarDefaults each time this is composed without an
    // explicit iconColor.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
        Modifier
            .then(modifier),
    ) {
        // Fixed at 24dp; the caller's modifier sizes only the surrounding Box.
        androidx.compose.material3.Icon(
            imageVector = icon,
            tint = iconColor,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
        )
    }
}

/**
 * Preview composable functions.
 */
@Preview(VARIANT_FIELD_ENABLED, group = GROUP_LIGHT)
@Composable
private fun PreviewFieldEnabledLight() {
    // Light-theme preview in the "Light" group under the "Field Enabled" name.
    AxsThemePreview(darkTheme = false) {
    }
}

@Preview(VARIANT_FIELD_ENABLED, group = GROUP_DARK)
@Composable
private fun PreviewFieldEnabledDark() {
    // Dark-theme counterpart of the enabled preview, grouped under "Dark".
    AxsThemePreview(darkTheme = true) {
    }
}

@Preview(VARIANT_FIELD_DISABLED, group = GROUP_LIGHT)
@Composable
private fun PreviewFieldDisabledLight() {
    AxsThemePreview(darkTheme = false) {
    }
}

@Preview(VARIANT_DEFAULT_COLOR, group = GROUP_LIGHT)
@Composable
private fun PreviewDefaultColorLight() {
    AxsThemePreview(darkTheme = false) {
    }
}

@Preview(VARIANT_LOADING, group = GROUP_LIGHT)
@Composable
private fun PreviewLoadingLight() {
    AxsThemePreview(darkTheme = false) {
    }
}

/**
 * Uses the literal "Dark" as its name, the same text as GROUP_DARK.
 */
@Preview("Dark", group = GROUP_DARK)
@Composable
private fun PreviewDark() {
    AxsThemePreview(darkTheme = true) {
    }
}

/**
 * Preview names and groups are const, because annotation arguments must be compile-time constants.
 */
private const val GROUP_LIGHT = "Light"

private const val GROUP_DARK = "Dark"

private const val VARIANT_DEFAULT_COLOR = "Default Color"

private const val VARIANT_FIELD_ENABLED = "Field Enabled"

private const val VARIANT_FIELD_DISABLED = "Field Disabled"

private const val VARIANT_LOADING = "Default Color"
