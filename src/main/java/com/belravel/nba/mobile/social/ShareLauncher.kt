package com.belravel.nba.mobile.social

import android.content.Intent
import android.net.Uri
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.social.twitter.Shareable

/**
 * Shares an item (its headline and link) through the system share sheet, by email or by text
 * message, and reports the share under the screen's analytics names.
 */
class ShareLauncher(
    private val activity: YinzActivity,
    private val analyticsMajor: String?,
    private val analyticsMinor: String?
) : Shareable {

    private var shareData: ShareData? = null

    fun setShareData(data: ShareData?) {
        shareData = data
    }

    /** The social data's share text (else the headline), then its share link when it has one. */
    private fun shareText(): String {
        val data = shareData ?: return ""
        val text = data.social?.text?.takeIf { it.isNotEmpty() } ?: data.headline
        return listOfNotNull(text?.takeIf { it.isNotEmpty() }, data.social?.url?.takeIf { it.isNotEmpty() }).joinToString("\n")
    }

    private fun launch(intent: Intent, type: String) {
        if (shareData == null) return
        AnalyticsManager.registerCardViewClickEvent(analyticsMajor, analyticsMinor, type, shareData?.id)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    override fun systemShare() {
        launch(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, shareData?.headline)
            .putExtra(Intent.EXTRA_TEXT, shareText()), "SHARE")
    }

    override fun shareInEmail() {
        launch(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, shareData?.headline)
            .putExtra(Intent.EXTRA_TEXT, shareText()), "SHARE_EMAIL")
    }

    override fun shareInTextMessage() {
        launch(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            .putExtra("sms_body", shareText()), "SHARE_TEXT")
    }
}
