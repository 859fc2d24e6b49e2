/*
 * Reduces a finalization response to its success flag, returned as is.
 */
package com.belrelia.sdk.auth.api.device

internal class InitFinalizationMapper {
    suspend operator fun invoke(response: FinalizationResponse): Boolean {
        return response.success
    }
}
