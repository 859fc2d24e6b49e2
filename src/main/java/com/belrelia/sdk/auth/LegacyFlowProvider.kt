package com.belrelia.sdk.auth

/** The legacy e-mail and password sign-in flow, when the legacy plugin is in use. */
interface LegacyFlowProvider {
    val flow: AxsAuthFlow?
}
