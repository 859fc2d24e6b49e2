/*
 * Lays out a full-screen column. The caller's content fills the top, and the button sits below it
 * at its own natural height.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AxsScreenWithAction(
    button: @Composable () -> Unit,
    content: @Composable (modifier: Modifier) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With weight(1f), the content takes whatever height the button leaves, so the button
        // stays at the bottom even when the content is short.
        content(Modifier
            .fillMaxWidth()
            .weight(1f)
        )

        button()
    }
}
