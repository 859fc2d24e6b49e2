/*
 * Reloads the flash user's payout methods through the view model's payouts manager, using the
 * user's region and member id. execute() runs the request and returns its outcome wrapped as a
 * Result.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.ui.utils.async.AsyncLoader

internal class ReloadPayoutMethodsLoader(
    private val viewModel: SellTicketsViewModel,
    private val flashUser: AXSFlashUser
) {
    suspend operator fun invoke(loader: AsyncLoader): Result<List<AXSPayoutMethod>> = viewModel.payoutsManager.reloadPayoutMethods(
        region = flashUser.region,
        memberId = flashUser.memberId
    ).execute()
}
