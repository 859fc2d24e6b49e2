/*
 * Wraps the 1099 status request in an AXSCall whose result says whether the user must accept the
 * form.
 */
package com.belrelia.sdk.payments.api.form1099

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Factory

@Factory
internal class Form1099Repository(
    private val api: Form1099Api,
) {
    fun mustAgreeWith1099(
        accessToken: AXSAccessToken,
    ): AXSCall<Boolean, AXSAuthorizationApiError> {
        return AXSCall {
            api.get1099AgreementStatus(accessToken)
        }.map {
            // Only REQUIRED, in any letter case, yields true; every other status gives false.
            it.status.equals(other = "REQUIRED", ignoreCase = true)
        }
    }
}
