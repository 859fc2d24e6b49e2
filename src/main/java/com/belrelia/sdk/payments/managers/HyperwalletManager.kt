package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The payout processor's legal pages that a payout method is added under, on the processor's
 * ("Paylution") host.
 */
class HyperwalletManager : KoinComponent by AXSSdk {
    private val hostResolver: HostResolver by inject(named("Paylution"))

    val termsUrl: String get() = hostResolver.buildUrl("legal/terms").url

    val privacyPolicyUrl: String get() = hostResolver.buildUrl("legal/privacy").url
}
