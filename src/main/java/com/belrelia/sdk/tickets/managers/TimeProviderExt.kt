package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.time.TimeProvider

/** The provider's current time as the SDK's time model, for comparing with order and event times. */
internal fun TimeProvider.getCurrentTime(): AXSTime = AXSTime(currentTime)
