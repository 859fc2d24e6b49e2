/*
 * Pairs a context id with the time until which transfers are disabled.
 */
package com.belrelia.sdk.auth.models

import com.belrelia.sdk.shared.models.AXSTime

data class AXSCustomerInfo(
    val contextId: String,
    val transferDisabledUntil: AXSTime
)
