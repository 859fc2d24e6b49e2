/*
 * Holds the save URI that GoogleWalletApi parses from a successful Passes/google response.
 */
package com.belrelia.sdk.tickets.api.wallet

internal data class GetWalletPassUriResponse(val saveUri: String)
