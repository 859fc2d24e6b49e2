/*
 * Converts each remaining-action code in the response to an AXSRemainingVerificationAction through
 * fromCode, keeping list order, so an empty list yields an empty list.
 */
package com.belrelia.sdk.auth.api.device

import com.belrelia.sdk.auth.models.AXSRemainingVerificationAction

internal class RemainingVerificationActionsMapper {
    suspend operator fun invoke(response: RemainingActionsResponse): List<AXSRemainingVerificationAction> {
        return response.remainingActions.map { AXSRemainingVerificationAction.fromCode(it) }
    }
}
