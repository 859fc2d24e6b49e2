package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.api.AXSAuthorizationApiError

/** An error of changing or setting a password (a refused current password, a weak new one). */
open class AXSChangePasswordError : AXSAuthorizationApiError()
