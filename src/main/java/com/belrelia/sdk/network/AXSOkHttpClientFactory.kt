package com.belrelia.sdk.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

internal object AXSOkHttpClientFactory {
    /**
     * In seconds, for the whole call through reading the body, so one slow phase can use all of
     * it.
     */
    private const val TIMEOUT_DEFAULT = 30L

    // Per-phase timeouts are disabled; only the whole call is bounded.
    fun newClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(0, TimeUnit.SECONDS)
        .writeTimeout(0, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .callTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
        .build()
}
