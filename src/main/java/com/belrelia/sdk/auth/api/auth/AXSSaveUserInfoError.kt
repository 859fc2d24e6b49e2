package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.api.AXSAuthorizationApiError

/** An error of saving the user's info (name, phone, preferences). */
open class AXSSaveUserInfoError : AXSAuthorizationApiError()
