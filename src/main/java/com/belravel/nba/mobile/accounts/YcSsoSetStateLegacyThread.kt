/*
 * Applies SSO state passed in from the web bridge on a separate thread. The span string is parsed
 * into a whole number and set on the account with the ticket. When legacy loyalty is enabled and
 * the ticket is non-empty, an auth ticket built from the same values is also handed to the loyalty
 * manager.
 */
package com.belravel.nba.mobile.accounts

import android.content.Context
import android.text.TextUtils

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo
import com.belravel.nba.mobile.rewards.LegacyLoyaltyManager

import java.math.BigDecimal


class YcSsoSetStateLegacyThread internal constructor(
    private val validSpan:String,
    private val ticket:String,
    private val yinzId:String,
    private val accountCreated:Boolean,
    private val ycnwi:YCNativeWebInterface):Thread() {
    override
    fun run() {

        // "3600" and "3.6E3" both give 3600, but "3600.5", non-numeric text or values beyond Long
        // range throw, which ends run before any account state is written.
        val spanval = BigDecimal(validSpan).longValueExact()
        BelravelAccountManager.setYCAccountFromWebBridge(ticket, spanval.toString(), yinzId, accountCreated)
        if(LegacyLoyaltyManager.YC_LOYALTY_ENABLED && !TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(spanval.toString())) {
            var auth = AuthTicketInfo(ticket, spanval.toString(), true, true, false)
            DLog.v("Web|SSO", "New Loyalty Auth: \nValid Span: " + auth.expiration_rel_string + "\nExpiration: " + auth.expiration_abs_string)
            LegacyLoyaltyManager.setAuthInfo(ycnwi.activityRef as Context, auth)
        }
    }
}
