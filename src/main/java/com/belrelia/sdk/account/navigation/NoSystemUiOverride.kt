/*
 * Maps every color scheme to null, which a route's systemUiState reads as "use the app default".
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme

import com.belrelia.sdk.ui.navigation.SystemUiState

private object NoSystemUiOverride : (ColorScheme) -> SystemUiState? {
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
