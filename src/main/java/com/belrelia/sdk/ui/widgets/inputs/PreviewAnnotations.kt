package com.belrelia.sdk.ui.widgets.inputs

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Previews an input in light mode. */
@Preview(name = "Light", showBackground = true)
annotation class AxsPreviewComposable

/** Previews an input in dark mode. */
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class DarkModePreviewComposable
