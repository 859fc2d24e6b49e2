package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin parameters for the transfer-claim entry screen: no target, flag on. */
internal val transferClaimEntryParameters: @Composable (AXSAuthLegacyUI.TransferClaimEntry) -> ParametersHolder = {
    parametersOf(null, true)
}
