/*
 * Composes one section of the account landing menu: a string-resource title, padded and styled
 * titleMedium, set above the caller's content in a Column.
 */
package com.belrelia.sdk.account.ui.landing.sections

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** One titled group of the account menu. */
@Composable
internal fun Section(@StringRes titleRes: Int, content: @Composable () -> Unit) {
    Column {
        // The heading semantics let screen readers move from section to section. The 8dp bottom
        // padding is the only gap between the title and the first row.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
                .semantics { heading() },
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // The content gets no padding or spacing from here, so its rows lay out their own insets.
        content()
    }
}
