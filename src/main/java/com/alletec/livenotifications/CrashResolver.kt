package com.alletec.livenotifications

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

/**
 * Resolves the CRASH link by crashing the app, so that crash reporting of the live notifications
 * can be checked from a link or a push.
 */
class CrashResolver : AbstractYcUrlResolver() {
    override fun getFeatures() = arrayOf("CRASH")

    override fun resolve(url: YCUrl, ctx: Context): Intent {
        throw RuntimeException("Crash requested by " + url)
    }
}
