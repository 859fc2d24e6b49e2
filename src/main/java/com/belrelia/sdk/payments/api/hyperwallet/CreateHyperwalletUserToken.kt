/*
 * Invoked as a function, returns the token property of a CreateHyperwalletUserResponse unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletUserResponse

internal class CreateHyperwalletUserToken {
    suspend operator fun invoke(response: CreateHyperwalletUserResponse) = response.token
}
