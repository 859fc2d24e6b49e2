/*
 * Provides suspend wrappers around the shared WaiversAPIService in sInstance. Each one switches to
 * Dispatchers.IO, calls one endpoint and counts it a success only when isSuccessful holds and the
 * body is non-null. Otherwise the response goes to WaiversErrorUtils.parseError. getWaiversTicket
 * also stores the ticket and its expiry in WaiversManager, and WaiversAPIInterceptor calls it
 * before each request that is not for /ticket.
 */
package com.belravel.nba.mobile.waivers.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.waivers.WaiversManager
import com.belravel.nba.mobile.waivers.model.account.AddSubAccountRequest
import com.belravel.nba.mobile.waivers.model.result.WaiversErrorUtils
import com.belravel.nba.mobile.waivers.model.ticket.WaiversTicketRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class WaiversRequestUtil {
    companion object {
        /**
         * Nothing in this class assigns sInstance, so a caller must set it first. Until then every
         * method falls through to its empty or null result.
         */
        @JvmField
        var sInstance: WaiversAPIService? = null

        suspend fun getWaiversTicket(authToken: String): String? = withContext(Dispatchers.IO) {
            // An empty token skips the request and yields "".
            if (authToken.isNotEmpty()) {
                val ticketRequest = WaiversTicketRequest(authToken);
                sInstance?.let {
                    val response = it.getTicket(ticketRequest)
                    val ticket = response.body()
                    if (response.isSuccessful && ticket != null) {
                        DLog.v("WaiversRequestUtil", "Success getting ticket")
                        // If getInstance() returns null, the ticket is not stored but is still
                        // returned.
                        WaiversManager.getInstance()?.setWaiversTicket(ticket.ticket)
                        WaiversManager.getInstance()?.setWaiversExpiration(ticket.expireTime)
                        return@withContext ticket.ticket
                    } else {
                        // The error is only logged; control falls through to the "" result below.
                        val error = WaiversErrorUtils.parseError(response)
                        DLog.e("WaiversRequestUtil", "Error getting Waivers ticket ${error.mCode} title ${error.mTitle} message ${error.mMessage}")

                    }
                }
            }
            return@withContext ""
        }

        /**
         * Returns the response body on success, the parsed error on failure, or null when
         * sInstance is unset.
         */
        suspend fun signWaiver(file: File?, id: String, subAccountId: String): Any? = withContext(Dispatchers.IO) {
            sInstance?.let {
                val waiversRequest= if (file != null) {
                    val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                    MultipartBody.Part.createFormData("file", file.name, requestFile)
                } else {
                    // Without a file, a "file" part is still sent, carrying an empty text value
                    // instead of an upload.
                    MultipartBody.Part.createFormData("file", "")
                }
                val response = it.signWaiver(id, subAccountId, waiversRequest)
                val success = response.body()
                if (response.isSuccessful && success != null) {
                    DLog.v("WaiversRequestUtil", "Success submitting waivers signature")
                    return@withContext success
                } else {
                    val error = WaiversErrorUtils.parseError(response)
                    DLog.e("WaiversRequestUtil", "Error submitting waivers signature ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext  error
                }
            }
            // This is reached only when sInstance is null, since both branches inside let return.
            return@withContext null
        }
        /**
         * The user's waiver and accounts from a card's source [path]: the body on success, the
         * parsed error on failure, null when sInstance is unset.
         */
        suspend fun getWaiversData(path: String): Any? = withContext(Dispatchers.IO) {
            sInstance?.let {
                val response = it.getWaiversData(path)
                val body = response.body()
                // A success code with a null body is sent to parseError like a failed response.
                if (response.isSuccessful && body != null) return@withContext body
                return@withContext WaiversErrorUtils.parseError(response)
            }
            return@withContext null
        }

        /**
         * Adds a sub-account (a minor) under waiver [waiverId]: the body on success, the parsed
         * error on failure, null when sInstance is unset or there is no waiver id.
         */
        suspend fun addSubAccount(request: AddSubAccountRequest, waiverId: String?): Any? = withContext(Dispatchers.IO) {
            // Checked before sInstance so that a missing id never reaches the network.
            // isNullOrEmpty's contract smart-casts waiverId to String for the call below.
            if (waiverId.isNullOrEmpty()) return@withContext null
            sInstance?.let {
                val response = it.addSubAccount(waiverId, request)
                val body = response.body()
                if (response.isSuccessful && body != null) return@withContext body
                return@withContext WaiversErrorUtils.parseError(response)
            }
            return@withContext null
        }
    }
}
