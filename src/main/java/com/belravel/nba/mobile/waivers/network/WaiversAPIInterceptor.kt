package com.belravel.nba.mobile.waivers.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class WaiversAPIInterceptor : Interceptor {

    /**
     * Blocks the OkHttp thread until the ticket call finishes; its result is discarded here and a
     * failure is only logged, so the request always proceeds unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // The ticket request itself goes out as it is: refreshing the ticket before it would ask for a ticket again, without end
        if (chain.request().url.encodedPath.endsWith("/ticket")) return chain.proceed(chain.request())
        // Refresh the waivers ticket before the request goes out
        runBlocking {
            try {
                DLog.v("WaiversAPIInterceptor","Create ticket request")
                val accessToken = BelravelAccountManager.getCachedAccessTicket()
                val ticket = WaiversRequestUtil.getWaiversTicket(accessToken);
                ticket
            } catch (e : java.lang.Exception) {
                DLog.e("WaiversAPIInterceptor","Ticket request failed")
                e.printStackTrace();
            }
        }
        return chain.proceed(chain.request())
    }
}
