/*
 * Turns the profile flow into the seller data of the resale hub and joins it with the unread
 * notification count. Each profile emission goes to a collector that emits into the outer flow.
 * The transform then receives both that seller data and the latest count, so a change in either
 * one produces new seller data.
 */
package com.belrelia.sdk.resale.ui.reducers

import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.resale.ui.ResaleContract
import com.belrelia.sdk.ui.managers.NotificationsCountProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import org.koin.core.annotation.Factory

/**
 * The seller's side of the resale hub: read again on every profile change, with the unread count
 * that the toolbar's avatar shows.
 */
@Factory
class UserReducer(
    profileManager: ProfileManager,
    notificationsCountProvider: NotificationsCountProvider,
    internal val flashAccountsManager: FlashAccountsManager,
    internal val payoutsManager: PayoutsManager,
    internal val paymentsManager: PaymentsManager,
    internal val accountConfig: AXSAccount.Config? = null,
    internal val form1099UrlsProvider: Form1099UrlsProvider,
) {
    /**
     * This is a cold flow: every collector starts its own collection of the profile. Because of
     * combine, nothing is emitted until both the profile side and the unread count have emitted at
     * least once.
     */
    val data: Flow<ResaleContract.User> =
        flow<ResaleContract.User> {
            profileManager.profileFlow.collect(UserReducerProfileCollector<ResaleContract.User>(this, this@UserReducer))
        }.combine(notificationsCountProvider.unreadNotificationsCount, ::userReducerUserTransform)
}
