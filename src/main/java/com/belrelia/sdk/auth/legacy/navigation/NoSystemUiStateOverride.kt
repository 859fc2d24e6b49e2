package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

/**
 * Default no-op provider — returns null so
 * [com.belrelia.sdk.auth.legacy.navigation.ResetPasswordScreen] falls back to
 * [com.belrelia.sdk.ui.base.AxsAppDefaults.systemUiState].
 */
public object NoSystemUiStateOverride : SystemUiStateOverride {
    /**
     * Ignores the scheme; returning null makes the defaults apply for every color scheme.
     */
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
