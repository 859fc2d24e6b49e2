/*
 * Draws a titled sheet of options: a header, a lazily built list with one row per value, and an
 * optional footer under the list. Every other overload forwards, directly or through the
 * resource-header radio overload, to the base overload that takes `values`, `header` and
 * `contentBinder`. The radio overloads mark a row as selected when it equals the selected value,
 * and report taps only through their callback. The caller must recompose with the new selected
 * value for the mark to move. `AxsAddNewOption` draws a clickable add row that fits the footer
 * slot.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton

/**
 * Radio sheet whose header comes from a string resource. Each row is compared with `selected`
 * using `==`, so with values [A, B, C] and selected B only B is marked. If `selected` is not in
 * `values`, no row is marked.
 */
@Composable
fun <T> AxsOptionsSheet(
    selected: T,
    values: List<T>,
    @StringRes headerRes: Int,
    onChosen: (T) -> Unit,
    modifier: Modifier = Modifier,
    labelProvider: @Composable (T) -> String,
) {
    // `stringResource` is resolved during composition, so the header follows the current
    // configuration. The trailing lambda becomes `contentBinder`.
    AxsOptionsSheet(
        values = values,
        header = stringResource(id = headerRes),
        modifier = modifier,
    ) { option ->
        AxsRadioButton(
            selected = option == selected,
            text = labelProvider(option),
            onClick = { onChosen(option) },
        )
    }
}

/**
 * Same radio behaviour as the resource overload, but the header is a plain string and each label
 * is composable content rather than a returned String.
 */
@Composable
fun <T> AxsOptionsSheet(
    selected: T,
    values: List<T>,
    header: String,
    onChosen: (T) -> Unit,
    modifier: Modifier = Modifier,
    labelBinder: @Composable (T) -> Unit,
) {
    AxsOptionsSheet(
        values = values,
        header = header,
        modifier = modifier,
    ) {
        // `it` is the option for this row; tapping calls `onChosen` and does not change `selected`
        // itself.
        AxsRadioButton(
            selected = it == selected,
            onClick = { onChosen(it) },
        ) {
            labelBinder(it)
        }
    }
}


/**
 * Base layout that the other overloads reach. `contentBinder` decides how each value is drawn, and
 * this function adds the header, list semantics and footer around it.
 */
@Composable
fun <T> AxsOptionsSheet(
    values: List<T>,
    header: String,
    modifier: Modifier = Modifier,
    footer: (@Composable () -> Unit)? = null,
    contentBinder: @Composable (T) -> Unit,
) {
    // The surface background comes before the caller's modifier, so it fills the whole area,
    // including any padding the caller adds.
    Column(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.surface)
                .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = header,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier =
                Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxWidth()
                    .padding(all = 16.dp)
                    .semantics {
                        // Marks the header as a heading so accessibility services can navigate to
                        // it.
                        heading()
                    },
        )
        LazyColumn(
            modifier =
                Modifier.semantics {
                    // Reports the list's size as rows by one column; three values give
                    // CollectionInfo(3, 1).
                    collectionInfo = CollectionInfo(values.size, 1)
                },
        ) {
            // No key is passed, so items are identified by their position in `values`.
            itemsIndexed(values) { index, item ->
                Box(
                    modifier =
                        Modifier.semantics {
                            // Gives each row its place in the collection: row `index`, spanning
                            // one row, in column 0. The third value, for example, gets
                            // CollectionItemInfo(2, 1, 0, 1).
                            collectionItemInfo = CollectionItemInfo(index, 1, 0, 1)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The Box only supplies the item semantics and top-start alignment; the row's
                    // look and click handling come from `contentBinder`.
                    contentBinder(item)
                }
            }
        }
        // The footer sits outside the LazyColumn, so it is not counted in the collection info.
        footer?.invoke()
    }
}


/** A sheet of [options] under [title], each drawn by [optionView], with [addNewOption] below the list. */
@Composable
fun <T> AxsOptionsSheet(
    title: String,
    options: List<T>,
    modifier: Modifier = Modifier,
    addNewOption: (@Composable () -> Unit)? = null,
    optionView: @Composable (T) -> Unit,
) = AxsOptionsSheet(
    values = options,
    header = title,
    modifier = modifier,
    footer = addNewOption,
    contentBinder = optionView,
)

/** A sheet of [items] under [title], each drawn by [trailingItem]. */
@Composable
fun <T> AxsOptionsSheet(
    items: List<T>,
    title: String,
    trailingItem: @Composable (T) -> Unit,
) = AxsOptionsSheet(values = items, header = title, contentBinder = trailingItem)

/** Radio options with a title resource; [onChange] gets the option tapped. */
@Composable
fun <T> AxsOptionsSheet(
    selected: T,
    options: List<T>,
    @StringRes title: Int,
    onChange: (T) -> Unit,
    optionLabel: @Composable (T) -> String,
) = AxsOptionsSheet(
    selected = selected,
    values = options,
    headerRes = title,
    onChosen = onChange,
    labelProvider = optionLabel,
)

/** Radio options with a title resource; [onOptionSelected] gets the option tapped. */
@Composable
fun <T> AxsOptionsSheet(
    @StringRes title: Int,
    selectedOption: T,
    options: List<T>,
    onOptionSelected: (T) -> Unit,
    optionLabel: @Composable (T) -> String,
) = AxsOptionsSheet(
    selected = selectedOption,
    values = options,
    headerRes = title,
    onChosen = onOptionSelected,
    labelProvider = optionLabel,
)

/** Radio options labelled by [optionLabel]; none is marked while [selectedOption] is null. */
@Composable
fun <T> AxsOptionsSheet(
    selectedOption: T?,
    options: List<T>,
    title: String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    optionLabel: (T) -> String,
) = AxsOptionsSheet(
    values = options,
    header = title,
    modifier = modifier,
) { option ->
    AxsRadioButton(
        selected = option == selectedOption,
        text = optionLabel(option),
        onClick = { onSelect(option) },
    )
}

/**
 * Forwards to the main add row with the default modifier.
 */
@Composable
fun AxsAddNewOption(
    title: String,
    onAddNew: () -> Unit,
) = AxsAddNewOption(label = title, onClick = onAddNew)


@Composable
fun AxsAddNewOption(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // `clickable` comes before `padding`, so taps and the ripple cover the 16dp padding too. The
    // caller's modifier is applied innermost, after that padding.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .semantics {
                    // Exposes the row as a button to accessibility services, since a Row has no
                    // role of its own.
                    this.role = Role.Button
                }
                .padding(16.dp)
                .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Icon takes its tint from LocalContentColor by default. Text falls back to it when
        // neither its color nor its style sets one, so both pick up primaryContainer here.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primaryContainer) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
            // Fixed 16dp gap between the icon and the label.
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = label,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Light-theme preview; the click handler does nothing.
 */
@Preview
@Composable
private fun PreviewLightAddNewOption() = AxsThemePreview {
    AxsAddNewOption(label = "ADD NEW") {}
}

/**
 * The same add row previewed under the dark theme.
 */
@Preview
@Composable
private fun PreviewDarkAddNewOption() = AxsThemePreview(darkTheme = true) {
    AxsAddNewOption(label = "ADD NEW") {}
}
