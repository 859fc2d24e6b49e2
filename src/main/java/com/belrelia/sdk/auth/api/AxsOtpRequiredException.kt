package com.belrelia.sdk.auth.api

import com.belrelia.sdk.auth.models.AXSOtpType

/**
 * Exception to indicate OTP is required.
 */
class AxsOtpRequiredException public constructor(
    val type: AXSOtpType,
) : Throwable()
