/*
 * Wraps the single Hyperwallet account object carried by a response.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.payments.models.AXSHyperwalletAccount

internal data class HyperwalletAccountResponse(val account: AXSHyperwalletAccount)
