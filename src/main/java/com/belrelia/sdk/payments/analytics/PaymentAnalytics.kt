/*
 * Sends one analytics event when a member adds a payment card. The event is built from the card,
 * the region and the signed-in profile, and nothing is kept between calls.
 */
package com.belrelia.sdk.payments.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory

/** Reports the payment methods a member adds. */
@Factory
class PaymentAnalytics(
    private val analytics: AnalyticsProvider,
    private val profileManager: ProfileManager,
) {
    fun paymentMethodAdded(card: AXSBankCard, region: AXSRegionData) {
        // The user id is passed as null when ProfileManager has no profile. The card type is
        // passed as null when the card's type wasn't recognised.
        analytics.trackEventWithValue(
            EVENT_PAYMENT_METHOD_ADDED,
            PARAM_USER_ID to profileManager.getProfile()?.id,
            PARAM_REGION to region.displayName,
            PARAM_CARD_TYPE to card.type?.name,
            PARAM_DEBIT to card.isDebit,
        )
    }

    private companion object {
        const val EVENT_PAYMENT_METHOD_ADDED = "accountPaymentMethodAdded"
        const val PARAM_USER_ID = "userID"
        const val PARAM_REGION = "region"
        const val PARAM_CARD_TYPE = "cardType"
        const val PARAM_DEBIT = "debit"
    }
}
