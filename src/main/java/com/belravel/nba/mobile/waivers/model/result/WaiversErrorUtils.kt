package com.belravel.nba.mobile.waivers.model.result

import com.google.gson.Gson
import com.belravel.loyalty.LoyaltyManager
import kotlin.jvm.JvmStatic
import retrofit2.Response

class WaiversErrorUtils{
    companion object {
        private val mGson = Gson()
        /**
         * Parses error response when an error occurs in API call and returns the details of error
         * @param response The response with error values
         * @return WaiversAPIError containing the details of error
         */
        @JvmStatic
        fun parseError(response: Response<*>): WaiversAPIError {

            // Created up front so the catch block has an object to fill when parsing fails.
            var error = WaiversAPIError()
            try {
                error = mGson.fromJson(response.errorBody()?.string(), WaiversAPIError::class.java)
                error.mTitle = error.mError?.title
                error.mMessage = error.mError?.message
                // The HTTP status is set only after a successful parse; fallback errors keep the
                // default code.
                error.mCode = response.code()

            } catch (e: Exception) {
                e.printStackTrace()

                // On any parsing failure the LoyaltyManager defaults are used; these may be null.
                error.mTitle = LoyaltyManager.getInstance()?.defaultErrorTitle
                error.mMessage = LoyaltyManager.getInstance()?.defaultErrorMessage
            }

            return error
        }
    }
}
