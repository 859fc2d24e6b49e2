package com.belravel.nba.mobile.promotions.network

import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.promotions.model.promotion.PromotionList
import com.belravel.nba.mobile.util.config.Config
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The promotion offers a card's source path names, from the promotions offers server.
 */
class PromotionsRequestUtil {
    companion object {
        private const val TAG = "PromotionsRequestUtil"

        /** The offers, or null when the request fails. */
        suspend fun getPromotionsByPath(path: String): Any? =
            getJson(Config.PROMOTIONS_OFFERS_URL, path, PromotionList::class.java)

        /**
         * GETs [path] (after [baseUrl] unless it is a full URL) with the user's ticket and reads
         * the JSON answer as [type]; null when the request or the parsing fails.
         */
        suspend fun <T> getJson(baseUrl: String?, path: String, type: Class<T>, ticket: String? = null): T? =
            withContext(Dispatchers.IO) {
                val url = if (path.startsWith("http", true)) path else "${baseUrl ?: ""}$path"
                val headers = HashMap<String, String>()
                val userTicket = ticket ?: BelravelAccountManager.getCachedAccessTicket()
                if (!userTicket.isNullOrEmpty()) headers["X-BelraVel-Ticket"] = userTicket
                headers["Accept"] = "application/json"
                val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
                    headers, HashMap(ConnectionFactory.DEFAULT_PARAMETERS), false, true, false)
                if (!connection.successfulResponse() || connection.data == null) {
                    DLog.e(TAG, "GET $url failed with code ${connection.code}")
                    return@withContext null
                }
                try {
                    Gson().fromJson(String(connection.data, Charsets.UTF_8), type)
                } catch (e: Exception) {
                    DLog.e(TAG, "Reading $url failed", e)
                    null
                }
            }
    }
}
