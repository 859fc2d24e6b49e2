package com.belrelia.sdk.shared.models

/** The access token a sign-in or a token refresh produced. */
data class AXSTokenResult(val token: AXSAccessToken)
