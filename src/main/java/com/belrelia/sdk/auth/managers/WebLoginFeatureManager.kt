package com.belrelia.sdk.auth.managers

/**
 * Whether sign-in goes through the web log-in (OAuth code flow with a JWT) instead of the legacy
 * e-mail and password calls. Callers read it both as a property and as a call.
 */
abstract class WebLoginFeatureManager {
    abstract fun isWebLoginEnabled(): Boolean

    val isWebLoginEnabled: Boolean
        @JvmName("webLoginEnabled") get() = isWebLoginEnabled()
}
