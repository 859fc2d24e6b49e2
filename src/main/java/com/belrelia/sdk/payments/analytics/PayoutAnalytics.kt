/*
 * Builds the payout analytics events shared by the account and resale flavours. A subclass
 * implements the two abstract calls by passing its own event name to the protected overloads,
 * which add the member parameters and send the event. No state is kept between calls.
 */
package com.belrelia.sdk.payments.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod

/**
 * Reports the payout setup of a member (the Hyperwallet user created, a payout method added);
 * each flavour names the events for the screen it serves (account or resale).
 */
abstract class PayoutAnalytics(
    private val analytics: AnalyticsProvider,
    private val profileManager: ProfileManager,
) {
    abstract fun hyperwalletAccountCreated(flashUser: AXSFlashUser)

    abstract fun payoutMethodAdded(payoutMethod: AXSPayoutMethod, flashUser: AXSFlashUser)

    protected fun hyperwalletAccountCreated(eventName: String, flashUser: AXSFlashUser) {
        analytics.trackEventWithValue(eventName, *userParams(flashUser))
    }

    protected fun payoutMethodAdded(eventName: String, payoutMethod: AXSPayoutMethod, flashUser: AXSFlashUser) {
        // The payout type is added after the three user parameters, so a payout event carries
        // four.
        analytics.trackEventWithValue(eventName, *userParams(flashUser), PARAM_PAYOUT_TYPE to payoutMethod.typeName())
    }

    /**
     * The member id is sent as text, and the user id is null when no profile is loaded.
     */
    private fun userParams(flashUser: AXSFlashUser): Array<Pair<String, Any?>> = arrayOf(
        PARAM_USER_ID to profileManager.getProfile()?.id,
        PARAM_MEMBER_ID to flashUser.memberId.toString(),
        PARAM_REGION to flashUser.region.displayName,
    )

    /**
     * A bank account is reported as BANK_ACCOUNT, and a Hyperwallet account reports its type's own
     * code.
     */
    private fun AXSPayoutMethod.typeName(): String = when (this) {
        is AXSPayoutMethod.BankAccount -> "BANK_ACCOUNT"
        is AXSPayoutMethod.HyperwalletAccount -> account.type.code
    }

    private companion object {
        const val PARAM_USER_ID = "userID"
        const val PARAM_MEMBER_ID = "memberID"
        const val PARAM_REGION = "region"
        const val PARAM_PAYOUT_TYPE = "payoutType"
    }
}
