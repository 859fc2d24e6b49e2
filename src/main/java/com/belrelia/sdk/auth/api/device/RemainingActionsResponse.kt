package com.belrelia.sdk.auth.api.device

/** The verification steps still to do, by their server codes. */
internal data class RemainingActionsResponse(val remainingActions: List<String>)
