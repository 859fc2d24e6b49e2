/*
 * Stores SSO tickets on a separate thread. The span string goes to the account manager unparsed,
 * and the loyalty ticket and span are stored only when both are present.
 */
package com.belravel.nba.mobile.accounts

import android.text.TextUtils

import com.belravel.common.android.util.DLog
import com.belravel.loyalty.LoyaltyManager

class YcSsoStoreTicketThread internal constructor(
    private val yticket:String,
    private val yvalidSpan:String,
    private val yinzId:String,
    private val accountCreated:Boolean,
    private val lticket:String,
    private val lvalidSpan:String
):Thread() {

    override
    fun run() {
        BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzId, accountCreated)
        // An empty loyalty ticket or span skips only this block; the account update above has
        // already run.
        if(!TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
            DLog.v("Web|SSO", "Loyalty: \nValid Span: "+lvalidSpan )
            LoyaltyManager.getInstance()?.loyaltyTicket = lticket
            LoyaltyManager.getInstance()?.setLoyaltyExpiration(lvalidSpan)
        }
    }
}
