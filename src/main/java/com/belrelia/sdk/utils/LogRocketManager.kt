package com.belrelia.sdk.utils

import okhttp3.Interceptor

/** The session-recording hook: a tag for recorded views and an optional network interceptor. */
interface LogRocketManager {
    val testTag: String
    val interceptor: Interceptor?
}
