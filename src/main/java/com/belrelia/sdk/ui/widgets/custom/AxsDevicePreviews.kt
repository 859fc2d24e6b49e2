package com.belrelia.sdk.ui.widgets.custom

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Previews a widget on a phone in light and dark mode. */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class AxsDevicePreviews

/** Previews a widget in light mode. */
@Preview(name = "Light", showBackground = true)
annotation class AxsPreview

/** Previews a widget in dark mode. */
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class AxsPreviewDark
