package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

/** Shared lambda returning `null` for every Compose color scheme. */
private val NullSystemUiState: (ColorScheme) -> SystemUiState? = { null }
