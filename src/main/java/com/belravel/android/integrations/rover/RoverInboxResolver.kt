package com.belravel.android.integrations.rover

import android.content.Context
import android.content.Intent
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

/**
 * Routes ROVER_INBOX links (feature or action) to the Rover inbox screen; the link's "title"
 * becomes the screen's title.
 */
class RoverInboxResolver : AbstractYcUrlResolver() {
    override fun getFeatures(): Array<String> = arrayOf("ROVER_INBOX")

    override fun resolve(url: YCUrl, ctx: Context): Intent {
        parseYCUrl(url)
        return Intent(ctx, RoverInboxActivityWrapper::class.java).apply {
            title?.let { putExtra(YinzActivity.EXTRA_TITLE, it) }
        }
    }
}
