/*
 * Pulls the list of bank accounts out of a bank-accounts response.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.auth.models.AXSBankAccount

internal val getBankAccountsResponseToAccounts: suspend (GetBankAccountsResponse) -> List<AXSBankAccount> = { it.accounts }
