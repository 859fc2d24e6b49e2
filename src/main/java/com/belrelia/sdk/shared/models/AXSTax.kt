package com.belrelia.sdk.shared.models

/** One tax line of an order. */
data class AXSTax(val name: String, val amount: Float)
