package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme

// Default system UI state provider: no override, so the app default is used.
internal val inlinedScreenDefault5: (ColorScheme) -> Nothing? = { null }
