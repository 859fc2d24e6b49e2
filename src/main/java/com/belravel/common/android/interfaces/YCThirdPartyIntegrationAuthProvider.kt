/*
 * Contract for a pluggable third-party sign-in: it supplies a login Intent, reacts to SDK login,
 * logout and request results, logs out per AuthenticationType and refreshes a ticketing token.
 * Optional members default to -999, null or a no-op.
 */
package com.belravel.common.android.interfaces

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData
import com.belravel.common.android.util.YCUrl

interface YCThirdPartyIntegrationAuthProvider {
    /**
     * The default ignores authenticationType, null included, and always returns -999.
     */
    fun getAuthRequestCode(authenticationType: AuthenticationType?): Int = -999
    fun getThirdPartyAuthLoginIntent(context: Context,
                                     thirdPartyLoginIntentData: ThirdPartyLoginIntentData
    ) : Intent?
    fun postAuthSDKLogin()
    fun postAuthSDKLogout()
    fun ycAuthProviderLogout(authenticationType: AuthenticationType)
    fun getCustomTicketingButton(context: Context, container: ViewGroup, authenticationType: AuthenticationType?): View? = null
    fun handleAuthRequestResult(authenticationType: AuthenticationType?, resultCode: Int, data: Intent?, showTickets: Boolean, isEmbed: Boolean, ycUrl: YCUrl?) {}
    fun refreshTicketingToken()
}
