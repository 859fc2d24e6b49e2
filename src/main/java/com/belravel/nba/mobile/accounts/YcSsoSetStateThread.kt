/*
 * Applies SSO state from the web bridge on a separate thread. It sets the account from a parsed
 * span, then stores the loyalty ticket and its span on the shared loyalty manager.
 */
package com.belravel.nba.mobile.accounts

import android.text.TextUtils

import com.belravel.common.android.util.DLog
import com.belravel.loyalty.LoyaltyManager

import java.math.BigDecimal

class YcSsoSetStateThread internal constructor(
    private val validSpan:String,
    private val ticket:String,
    private val yinzId:String,
    private val accountCreated:Boolean,
    private val lticket:String,
    private val lvalidSpan:String
):Thread() {
    override
    fun run() {

            // A span that is fractional, non-numeric or beyond Long range throws here, so neither
            // the account nor loyalty state is updated.
            val spanval = BigDecimal(validSpan).longValueExact()
            BelravelAccountManager.setYCAccountFromWebBridge(ticket, spanval.toString(), yinzId, accountCreated)
            // Both loyalty values must be non-empty; otherwise only the account is updated.
            if(!TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
                DLog.v("Web|SSO", "Loyalty: \nValid Span: "+lvalidSpan )
                LoyaltyManager.getInstance()?.loyaltyTicket = lticket
                LoyaltyManager.getInstance()?.setLoyaltyExpiration(lvalidSpan)
            }
    }

}
