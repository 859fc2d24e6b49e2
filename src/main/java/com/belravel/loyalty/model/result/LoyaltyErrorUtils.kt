/*
 * Builds a LoyaltyAPIError from a failed Retrofit response: the error body is parsed with one
 * shared Gson, its nested title and message are lifted to the top level, and the HTTP status is
 * stored.
 */
package com.belravel.loyalty.model.result

import com.google.gson.Gson
import com.belravel.loyalty.LoyaltyManager

import kotlin.jvm.JvmStatic

import retrofit2.Response

class LoyaltyErrorUtils {
    companion object {
        private val mGson: Gson = Gson()

        @JvmStatic
        fun parseError(response: Response<*>): LoyaltyAPIError {
            var error  = LoyaltyAPIError()
            try {
                // string() consumes the body, so it can be read only once per response.
                error = mGson.fromJson(response.errorBody()?.string(), LoyaltyAPIError::class.java)
                error.mTitle = error.mError?.title
                error.mMessage = error.mError?.message
                // This runs on the success path; the catch branch sets mCode as well.
                error.mCode = response.code()
            } catch (e: Exception) {
                e.printStackTrace()
                // When parsing throws, the title and message come from LoyaltyManager defaults and
                // stay null if LoyaltyManager has no instance.
                error.mTitle = LoyaltyManager.getInstance()?.defaultErrorTitle
                error.mMessage = LoyaltyManager.getInstance()?.defaultErrorMessage
                error.mCode = response.code()
            }
            return error
        }
    }
}
