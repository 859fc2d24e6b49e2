package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.Target
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin parameters for the login-entry screen: seeds the ViewModel with the login target. */
internal val loginEntryParameters: @Composable (AXSAuthLegacyUI.LoginEntry) -> ParametersHolder = {
    parametersOf(Target.Login, false)
}
