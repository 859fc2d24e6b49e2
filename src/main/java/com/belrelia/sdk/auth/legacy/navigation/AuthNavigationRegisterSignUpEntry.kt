package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.Target
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin parameters for the signup-entry screen: seeds the ViewModel with the signup target. */
internal val signUpEntryParameters: @Composable (AXSAuthLegacyUI.SignUpEntry) -> ParametersHolder = {
    parametersOf(Target.SignUp, false)
}
