package com.belrelia.sdk.auth.api.device

/** Whether a step of the phone number change succeeded. */
internal data class FinalizationResponse(val success: Boolean)
