/*
 * A composable collapsible section: a full-width column whose clickable header row flips a
 * remembered expanded flag, with the content below animated in and out by that flag. The flag is
 * local state seeded once from initiallyExpanded. Callers hear of each toggle through
 * onExpandedChange but cannot set the state from outside.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AxsCollapsingSection(
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = false,
    backgroundColor: Color = Color.Unspecified,
    onExpandedChange: (Boolean) -> Unit = {},
    header: @Composable RowScope.() -> Unit,
    content: @Composable () -> Unit
) {
    // remember keeps the flag across recompositions, and its initializer runs only once, so later
    // changes to initiallyExpanded are ignored.
    val expanded = remember { mutableStateOf(initiallyExpanded) }

    // The caller's modifier is chained after fillMaxWidth, so it adds to the full-width layout
    // rather than replacing it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .clickable {
                    expanded.value = !expanded.value
                    // Called after the flip, so it receives the new value: true after the first
                    // click on a collapsed section.
                    onExpandedChange(expanded.value)
                }
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            header()

            // The icon sits after the header content, showing ExpandLess while open and ExpandMore
            // while closed, tinted onPrimary whatever backgroundColor is.
            Icon(
                imageVector = if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                contentDescription = "",
                modifier = Modifier.padding(start = 4.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Content
        AnimatedVisibility(
            visible = expanded.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // Content enters with a fade and vertical expand, and leaves the composition once the
            // fade and shrink exit finishes.
            content()
        }
    }


}
