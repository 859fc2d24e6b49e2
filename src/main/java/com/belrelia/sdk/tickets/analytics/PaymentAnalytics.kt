/*
 * Sends the two analytics events of the payout setup in the listing flow. Each event starts with
 * the same user parameters. The profile is read when the event is sent, so a missing profile sends
 * a null userID.
 */
package com.belrelia.sdk.tickets.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSEvent
import org.koin.core.annotation.Factory

/**
 * Reports the payout setup a member does from the listing flow: the Hyperwallet user created and
 * the payout method added, with the event the tickets are listed for.
 */
@Factory
internal class PaymentAnalytics(
    private val analytics: AnalyticsProvider,
    private val profileManager: ProfileManager,
) {
    fun hyperwalletAccountCreatedFromListing(selectedFlashUser: AXSFlashUser) {
        analytics.trackEventWithValue("resaleListingHyperwalletAccountCreated", *userParams(selectedFlashUser))
    }

    /**
     * The event adds the event id and title. The payout type is the fixed label BANK_ACCOUNT for a
     * bank account, or the account type's code for a Hyperwallet account.
     */
    fun payoutMethodAddedFromListing(selectedFlashUser: AXSFlashUser, payoutMethod: AXSPayoutMethod, event: AXSEvent) {
        analytics.trackEventWithValue(
            "resaleListingPayoutAccounts",
            *userParams(selectedFlashUser),
            "portalEventId" to event.id,
            "eventName" to event.title,
            "payoutType" to when (payoutMethod) {
                is AXSPayoutMethod.BankAccount -> "BANK_ACCOUNT"
                is AXSPayoutMethod.HyperwalletAccount -> payoutMethod.account.type.code
            },
        )
    }

    /**
     * The member id is sent as a string and the region by its display name. The array is spread
     * into each call, ahead of any event-specific pairs.
     */
    private fun userParams(flashUser: AXSFlashUser): Array<Pair<String, Any?>> = arrayOf(
        "userID" to profileManager.getProfile()?.id,
        "memberID" to flashUser.memberId.toString(),
        "region" to flashUser.region.displayName,
    )
}
