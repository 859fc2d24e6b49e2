package com.belrelia.sdk.fa.dashboard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.fa.dashboard.R
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Defaults to a no-op click so the preview can render the icon without a handler.
 */
@Composable
internal fun DashboardIcon(
    onClick: () -> Unit = { }
) {

    IconButton(
        onClick = onClick,
        modifier = Modifier.padding(end = 8.dp),
    ) {
        // The null content description leaves this button without a spoken label for screen
        // readers.
        Image(
            painter = painterResource(id = R.drawable.icon_circle_filled),
            contentDescription = null,
        )
    }
}

@Composable
private fun Preview() {
    AxsThemePreview { DashboardIcon() }
}
