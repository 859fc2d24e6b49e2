package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.modifiers.shimmer

/**
 * A composable function displaying a listing option title with a list of subtitles.
 * Includes an optional "Edit" action.
 *
 * @param title The resource ID for the section title string.
 * @param subtitles A list of strings to display as subtitles under the title.
 * @param modifier Optional [Modifier].
 * @param hideSensitiveData If true, hides sensitive data in the subtitles.
 * @param showEdit If true, displays the "Edit" button.
 * @param onEdit Callback invoked when the "Edit" button is clicked.
 */
@Composable
fun ListingOption(
    @StringRes title: Int,
    subtitles: List<String>,
    modifier: Modifier = Modifier,
    showEdit: Boolean = true,
    hideSensitiveData: Boolean = false,
    onEdit: () -> Unit = {},
) {
    ListingOption(
        titleRes = title,
        modifier = modifier,
        showEdit = showEdit,
        onEdit = onEdit,
        content = { modifier ->
            OptionTitle(
                titleRes = title,
                subtitles = subtitles,
                modifier = modifier,
                hideSensitiveData = hideSensitiveData,
            )
        },
    )
}

/**
 * A composable function displaying a listing option title with a single subtitle.
 * Includes an optional "Edit" action.
 *
 * @param title The resource ID for the section title string.
 * @param subtitle The string to display as a subtitle under the title, or null.
 * @param modifier Optional [Modifier].
 * @param hideSensitiveData If true, hides sensitive data in the subtitle.
 * @param showEdit If true, displays the "Edit" button.
 * @param onEdit Callback invoked when the "Edit" button is clicked.
 */
@Composable
fun ListingOption(
    @StringRes title: Int,
    subtitle: String?,
    modifier: Modifier = Modifier,
    showEdit: Boolean = true,
    hideSensitiveData: Boolean = false,
    onEdit: () -> Unit = {},
) {
    // A null subtitle becomes an empty list, so the row shows only the title and no subtitle
    // lines.
    ListingOption(
        title = title,
        subtitles = subtitle.run { listOfNotNull(this) },
        modifier = modifier,
        showEdit = showEdit,
        hideSensitiveData = hideSensitiveData,
        onEdit = onEdit,
    )
}

/**
 * A composable function displaying a listing option title with a map of subtitle key-value pairs.
 * Includes an optional "Edit" action.
 *
 * @param title The resource ID for the section title string.
 * @param subtitles A map where keys and values are strings to display as subtitles.
 * @param modifier Optional [Modifier].
 * @param showEdit If true, displays the "Edit" button.
 * @param hideSensitiveData If true, hides sensitive data in the subtitles.
 * @param onEdit Callback invoked when the "Edit" button is clicked.
 */
@Composable
fun ListingOption(
    @StringRes title: Int,
    subtitles: Map<String, String?>,
    modifier: Modifier = Modifier,
    showEdit: Boolean = true,
    hideSensitiveData: Boolean = false,
    onEdit: () -> Unit = {},
) {
    ListingOption(
        titleRes = title,
        modifier = modifier,
        showEdit = showEdit,
        onEdit = onEdit,
        content = { modifier ->
            OptionTitle(
                titleRes = title,
                subtitles = subtitles,
                modifier = modifier,
                hideSensitiveData = hideSensitiveData,
            )
        },
    )
}

/**
 * A listing option the user picks from: the whole row opens the choices, so it shows no "Edit"
 * action. A disabled row shows its value and does nothing.
 */
@Composable
fun ListingOption(
    @StringRes title: Int,
    body: List<String>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ListingOption(
        titleRes = title,
        modifier = Modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick).then(modifier),
        showEdit = false,
        content = { modifier -> OptionTitle(titleRes = title, subtitles = body, modifier = modifier) },
    )
}

@Composable
private fun ListingOption(
    @StringRes titleRes: Int,
    modifier: Modifier = Modifier,
    showEdit: Boolean = true,
    onEdit: () -> Unit = {},
    content: @Composable RowScope.(modifier: Modifier) -> Unit,
) {
    val context = LocalContext.current

    // With Top alignment, the Edit text lines up with the title rather than centring against a
    // multi-line subtitle block.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The content gets weight 1f so it takes all width left over after the Edit text. The Edit
        // text keeps its natural width and is never squeezed. The 16dp end padding keeps long
        // subtitles from running into it. The modifier is passed into the slot, so the content
        // must apply it.
        content(Modifier.weight(1f).padding(end = 16.dp))

        if (showEdit) {
            Text(
                text = stringResource(R.string.axs_resale_sell_edit),
                style = MaterialTheme.typography.labelLarge,
                fontSize = 14.sp,
                modifier = Modifier
                    .clickable(onClick = onEdit)
                    .semantics(mergeDescendants = false) {
                        // The semantics block is not composable, so stringResource cannot be
                        // called here. The title is read through the context captured above
                        // instead. For example, a title of "Price" gives "Edit Price", which names
                        // the section the action edits.
                        contentDescription = "Edit ${context.getString(titleRes)}"
                        // The Button role makes accessibility services announce the text as a
                        // button, since clickable on a Text alone gives no such role.
                        role = Role.Button
                    },
            )
        }
    }
}

@Composable
private fun OptionTitle(
    @StringRes titleRes: Int,
    subtitles: List<String>,
    modifier: Modifier = Modifier,
    shimmer: Boolean = false,
    hideSensitiveData: Boolean = false,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Marking the title as a heading lets screen-reader users jump between listing
            // sections.
            Text(
                text = stringResource(titleRes),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.semantics { heading() },
            )

            // The optional slot sits on the same line after the title, centred vertically against
            // it.
            content()
        }

        // Subtitles keep the list order, each sitting 4dp below the previous line. An empty list
        // renders the title alone.
        subtitles.forEach {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .shimmer(shimmer)
                    .then(if (hideSensitiveData) Modifier.sensitiveData() else Modifier),
            )
        }
    }
}

@Composable
private fun OptionTitle(
    @StringRes titleRes: Int,
    subtitles: Map<String, String?>,
    modifier: Modifier = Modifier,
    shimmer: Boolean = false,
    hideSensitiveData: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.semantics { heading() },
        )

        // Entries are shown in the map's own iteration order. Each key and value is combined
        // through the format string resource.
        subtitles.forEach { (key, value) ->
            value?.let {
                Text(
                    text = stringResource(
                        R.string.axs_resale_sell_mode_review_business_option_format,
                        key,
                        it,
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .shimmer(shimmer)
                        .then(if (hideSensitiveData) Modifier.sensitiveData() else Modifier),
                )
            }
        }
    }
}
