/*
 * Runs a login or logout round trip through a web page in a Custom Tab, then hands the result to
 * whatever opened it. onCreate reads an optional feature intent and launch URL from its own
 * extras, asks CMSAuthManager.buildCMSUrl for the page address and opens it. A callback URI
 * arriving in onNewIntent is attached to the feature intent, the result is set to RESULT_OK and
 * the feature is started. A resume with no callback cancels the activity instead.
 */
package com.belravel.nba.mobile.accounts.cms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.belrelia.app.R
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

class CMSAuthActivity : YinzMenuActivity() {

    /**
     * Fallback target, used only when no feature intent was passed and the URL is a YC link.
     */
    private var ycUrl: YCUrl? = null
    /**
     * Activity to start after a successful callback; it carries the callback URI under
     * EXTRA_CMS_AUTH_RESPONSE.
     */
    private var featureIntent : Intent? = null
    private val TAG = "CMSAuthActivity"
    /**
     * False during the first onResume so that the initial resume does not cancel; set to true
     * afterwards, so any later resume finishes with RESULT_CANCELED.
     */
    private var shouldCloseCustomTab = false

    companion object {

        /**
         * Boolean extra; true selects the login path in buildCMSUrl, while false or absent selects
         * the logout path.
         */
        const val EXTRA_AUTH_LOGIN_FLOW = "CMS AUTH PATH"
        const val EXTRA_FEATURE_INTENT = "CMS AUTH Feature Intent"
        const val EXTRA_PERMISSION_TO_CHECK = "CMS AUTH Permission To Check"
        const val EXTRA_CMS_AUTH_RESPONSE = "CMS AUTH RESPONSE"
        const val EXTRA_FEATURE_LAUNCH_URL = "CMS AUTH SSO Feature url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(EXTRA_FEATURE_LAUNCH_URL)) {
            ycUrl = YCUrl(intent.getStringExtra(EXTRA_FEATURE_LAUNCH_URL))
        }
        if (intent.hasExtra(EXTRA_FEATURE_INTENT)) {
            featureIntent = intent.getParcelableExtra(EXTRA_FEATURE_INTENT)
        }
        // The whole incoming intent is passed on, so its login flag and permission extras decide
        // the URL and its query.
        launchUrl(CMSAuthManager.buildCMSUrl(this@CMSAuthActivity, intent))
        showSpinner()
    }

    override fun onResume() {
        super.onResume()
        // Returning here without a callback means the custom tab was closed by the user
        if (shouldCloseCustomTab) {
            this.setResult(RESULT_CANCELED)
            finish()
        }
        shouldCloseCustomTab = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent carrying a data URI counts as the callback; other new intents are ignored
        // and the activity keeps waiting.
        val data = intent.data
        if (data != null) {
            Log.d(TAG, "onNewIntent() called $data")
            // The URI is stored as a Parcelable extra on the feature intent, not on this
            // activity's result.
            featureIntent?.putExtra(EXTRA_CMS_AUTH_RESPONSE, data)
            setResult(RESULT_OK)
            launchFeature()
        }
    }
    private fun launchFeature() {
        // The feature intent takes priority; the URL is resolved only when there is no feature
        // intent, and a non-YC URL leads nowhere.
        featureIntent?.let {
            startActivity(it)
        } ?: run {
            ycUrl?.let {
                if(it.isYCLink) {
                    YCUrlResolver.get().resolveUrl(it, this)
                }
            }
        }
        // Runs on every path, so the activity closes even when nothing was launched.
        finish()
    }

    override fun getAnalyticsMajorString(): String {
        return "CMS_LOGIN"
    }

    private fun launchUrl(url: String) {
        postHideSpinner()
        // With an empty URL no tab opens and the activity stays until a later resume cancels it.
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "launchUrl() called with: url = $url")
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.team_primary))
            builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.team_primary))
            val intent = builder.build()
            intent.launchUrl(this, Uri.parse(url))
        }
    }
}
