package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin parameters for the PlusId details screen: the user built from the route's token, signature and timestamp. */
internal val plusIdDetailsParameters: @Composable (AXSAuthLegacyUI.PlusIdDetails) -> ParametersHolder = { screen ->
    parametersOf(
        AXSPlusIdUser(
            token = screen.token,
            signature = screen.signature,
            timestamp = screen.timestamp,
        ),
    )
}
