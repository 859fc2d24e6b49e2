package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin parameters for the auth landing screen: no target, flag off. */
internal val authLandingParameters: @Composable (AXSAuthLegacyUI.AuthLanding) -> ParametersHolder = {
    parametersOf(null, false)
}
