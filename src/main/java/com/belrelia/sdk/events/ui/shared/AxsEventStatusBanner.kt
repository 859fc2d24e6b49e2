/*
 * Renders design-time previews of the event status banner in light and dark themes. Each preview
 * passes a lambda that builds banner data from a Context. PreviewBanner runs that lambda with the
 * current local context and hands the result to AxsBanner inside the preview theme.
 */
package com.belrelia.sdk.events.ui.shared

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData

@Preview(showBackground = true)
@Composable
private fun PreviewRescheduledLight() {
    PreviewBanner(bannerData = {
        AxsEventStatusBanner.eventStatusChanged(
            context = it,
            status = AXSEventTicketingStatus.Rescheduled,
        )
    })
}

@Preview(showBackground = true)
@Composable
private fun PreviewRescheduledDark() {
    // Uses the dark theme together with the Cancelled status.
    PreviewBanner(isDarkMode = true, bannerData = {
        AxsEventStatusBanner.eventStatusChanged(
            context = it,
            status = AXSEventTicketingStatus.Cancelled,
        )
    })
}

@Composable
private fun PreviewBanner(isDarkMode: Boolean = false, bannerData: (context: Context) -> AxsBannerData?) {
    AxsThemePreview(darkTheme = isDarkMode) {
        // The lambda runs during composition, so the banner data is built from whichever context
        // the preview host supplies.
        AxsBanner(LocalContext.current.let { bannerData(it) })
    }
}
