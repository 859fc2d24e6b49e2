package com.belrelia.sdk.auth.api.accounts

import com.belrelia.sdk.auth.models.AXSCustomerInfo

/**
 * The customers (contexts) related to the signed-in user.
 */
internal data class GetCustomersDataResponse(
    val customers: List<AXSCustomerInfo>,
)
