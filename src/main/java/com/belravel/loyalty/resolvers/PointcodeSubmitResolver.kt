/*
 * Handles a deep-link URL that submits a point code. Signed-out users get back the Intent resolved
 * from the redirectUrlIfNotLoggedIn parameter. Signed-in users start a voucher redemption in a
 * coroutine on the main dispatcher, and a successful redemption is followed by a code event
 * through LoyaltyManager. The outcome (a rejection reason, the voucher message or the API error)
 * is shown in a popup on the passed context, which must be an Activity.
 */
package com.belravel.loyalty.resolvers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.loyalty.LoyaltyManager
import com.belravel.loyalty.model.achievement.RejectedAchievement
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.loyalty.model.achievement.SubmitEarnEventResponse
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.voucher.VoucherRedeemResponse
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PointcodeSubmitResolver : AbstractYcUrlResolver() {

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        // A missing pointCode becomes an empty string, and the code is uppercased, e.g. "ab12"
        // becomes "AB12"; a blank code or codeType skips the request below entirely.
        val pointCode = ycUrl.getQueryParameter("pointCode")?.uppercase().orEmpty()
        val codeType = ycUrl.getQueryParameter("codeType")
        val redirectUrlIfNotLoggedIn = ycUrl.getQueryParameter("redirectUrlIfNotLoggedIn")
        if (!BelravelAccountManager.isUserAuthenticated()) {
            // The redirect is resolved with DO_NOT_LAUNCH, and its result becomes this resolver's
            // return value.
            return YCUrlResolver.get().resolveUrl(YCUrl(redirectUrlIfNotLoggedIn), context, URLResolver.LaunchType.DO_NOT_LAUNCH)
        } else {
            if (pointCode.isNotBlank() && codeType != null && codeType.isNotBlank()) {
                // The work runs asynchronously, so resolve returns null right after launching it;
                // the popups are shown from the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    val response = LoyaltyRequestUtil.redeemVoucher(pointCode, codeType)
                    if (response is VoucherRedeemResponse) {
                        val action = LoyaltyManager.getInstance()?.let {
                            RequirementAction.getRequirementAction(context,
                                RequirementAction.ACTION_APPLY_CODE)?.let { requirementAction ->
                                val eventDetails = mapOf("campaign" to response.campaign)
                                it.submitCodeEvent(requirementAction,eventDetails, false)
                            }
                        }

                        // A null action, from no LoyaltyManager instance or no requirement action,
                        // falls through to the voucher message; only the first rejection reason is
                        // shown.
                        if (action is SubmitEarnEventResponse && action.rejectedAchievements.isNotEmpty()) {
                            Popup.popup(context as Activity, "", action.rejectedAchievements[0].reason)
                        } else {
                            Popup.popup(context as Activity, "", response.message)
                        }
                    } else {
                        // Any response that is not a VoucherRedeemResponse is cast to
                        // LoyaltyAPIError, and this cast throws ClassCastException for any other
                        // type.
                        response as LoyaltyAPIError
                        Popup.popup(context as Activity, response.mTitle, response.mMessage)
                    }
                }
            }
        }

        return null
    }

    override fun getFeatures(): Array<String> {
        return arrayOf("LOYALTY_POINTCODE_SUBMIT")
    }
}
