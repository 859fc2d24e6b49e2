/*
 * Builds the client for the waivers service. newInstance calls the private constructor, whose
 * property initializer passes the base URL through getAPIService, provideRetrofitInstance and
 * provideOkHttpClient to make one service object, which the public getAPIService() then hands out.
 */
package com.belravel.nba.mobile.waivers.network

import com.belravel.common.android.util.DLog
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WaiversAPIHelper private constructor(baseURL: String) {

    private var mBaseURL: String = baseURL
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the service is
     * built before the init log line; a base URL that Retrofit rejects throws here and the
     * instance is never made.
     */
    private var mAPIService: WaiversAPIService = getAPIService(mBaseURL)

    init {
        DLog.v("WaiversAPIHelper", " Waivers API Instance init")
    }

    companion object {

        fun newInstance(baseURL: String): WaiversAPIHelper {
            DLog.v("WaiversAPIHelper"," Waivers API Instance newInstance")
            return WaiversAPIHelper(baseURL)
        }
    }

    private fun getAPIService(baseURL: String): WaiversAPIService {
        return provideRetrofitInstance(baseURL).create(WaiversAPIService::class.java)
    }

    private fun provideRetrofitInstance(url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        // Redirects are not followed, so a 3xx comes back to the caller as the response. Every
        // request first passes WaiversAPIInterceptor.
        return OkHttpClient.Builder()
            .followRedirects(false)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(WaiversAPIInterceptor())
            .build()
    }

    /**
     * Returns the one service built at construction, the same object on every call.
     */
    fun getAPIService(): WaiversAPIService {
        return this.mAPIService
    }

}
