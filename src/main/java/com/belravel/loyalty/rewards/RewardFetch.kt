package com.belravel.loyalty.rewards

import android.content.DialogInterface
import com.belravel.common.android.util.Popup
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.network.LoyaltyRequestUtil

/**
 * Fetches the reward with the given id from the loyalty API and shows it on the detail screen as
 * a reward still to redeem. An API error is shown in a popup, the way the screen shows a failed
 * redemption.
 */
suspend fun fetchRewardObject(id: String, activity: RewardDetailActivity) {
    when (val response = LoyaltyRequestUtil.getReward(id)) {
        is Reward -> activity.setupAvailableRewardView(response)
        is LoyaltyAPIError -> Popup.popup(activity,
            DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() },
            response.mTitle, response.mMessage)
    }
}
