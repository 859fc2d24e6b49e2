package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

/**
 * Default system UI state mapper: returns null for every color scheme.
 */
internal object NullSystemUiStateMapper : (ColorScheme) -> SystemUiState? {
    /**
     * Null makes PlusIdSignInScreenWrapper fall back to the AxsAppDefaults state for the scheme.
     */
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
