package com.belrelia.sdk.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The provider every SDK web view is registered with; it does nothing unless the host sets one. */
val LocalWebViewRecorder: ProvidableCompositionLocal<WebViewWrapperProvider> =
    staticCompositionLocalOf { DefaultWebViewWrapperProvider }
