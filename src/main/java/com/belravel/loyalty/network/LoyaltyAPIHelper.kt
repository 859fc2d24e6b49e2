/*
 * Builds a Retrofit client for the loyalty API from a base URL and exposes the generated
 * LoyaltyAPIService. Construction goes through newInstance, and init wires the chain once.
 * getAPIService(baseURL) creates a Retrofit instance with a Gson converter and a fresh
 * OkHttpClient that carries LoyaltyAPIInterceptor.
 */
package com.belravel.loyalty.network

import com.belravel.common.android.util.DLog
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoyaltyAPIHelper private constructor(baseURL: String) {

    private var mBaseURL: String
    private var mAPIService: LoyaltyAPIService

    init {
        mBaseURL = baseURL
        mAPIService = getAPIService(baseURL)
        DLog.v("LoyaltyAPIHelper", " Loyalty API Instance init")
    }

    private fun getAPIService(baseURL: String): LoyaltyAPIService {
        return provideRetrofitInstance(baseURL).create(
            LoyaltyAPIService::class.java
        )
    }

    private fun provideRetrofitInstance(url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Redirects are not followed, so a 3xx response reaches callers as is. Connecting may take 60
     * seconds, and each read or write 30.
     */
    private fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .followRedirects(false)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                LoyaltyAPIInterceptor()
            )
            .build()
    }

    companion object {
        /**
         * Each call builds a new helper with its own OkHttpClient and Retrofit instance; nothing
         * is cached or shared between helpers.
         */
        fun newInstance(baseURL: String): LoyaltyAPIHelper {
            DLog.v("LoyaltyAPIHelper", " Loyalty API Instance newInstance")
            return LoyaltyAPIHelper(baseURL)
        }
    }

    fun getAPIService(): LoyaltyAPIService {
        return mAPIService
    }
}
