package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.payments.models.AXSHyperwalletAccount

/** The token the account fields were cached under. */
internal data class CacheHyperwalletAccountResponse(val token: String)

/** The token of the Hyperwallet user created for the member. */
internal data class CreateHyperwalletUserResponse(val token: String)

/** The token of the payout account created. */
internal data class CreateHyperwalletAccountResponse(val token: String)

/** The member's payout accounts of one type, wrapped as {"accounts": {"data": [...]}}. */
internal data class GetHyperwalletAccountsResponse(val accounts: Accounts) {
    data class Accounts(val data: List<AXSHyperwalletAccount>)
}
