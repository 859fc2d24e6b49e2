/*
 * Declares a Koin module that scans for components, and a serializable sign-out payload with an
 * optional message.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.shared.models.AXSSignOutMethod
import kotlinx.serialization.Serializable
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class AXSUI {
    @Serializable
    internal data class LogOut(
        val method: AXSSignOutMethod,
        val message: String? = null
    )
}
