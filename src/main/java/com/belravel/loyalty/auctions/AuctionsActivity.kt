/*
 * Hosts the auction list screen: it reads a title and analytics names from the launching intent,
 * inflates a container and places an AuctionsFragment in it. buildIntent turns a YCUrl's title,
 * majorResource and minorResource query parameters into those extras. The fragment later calls
 * setupSponsorIcon when a load returns a sponsor image, and that call re-applies the title after
 * refreshing the titlebar.
 */
package com.belravel.loyalty.auctions

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.rockets.R

class AuctionsActivity : YinzMenuActivity() {

    private var mAnalyticsMajorResource: String? = null
    private var mAnalyticsMinorResource: String? = null
    private var titleText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent or blank extras keep the defaults: an empty title, and null analytics names that
        // fall back to string resources in the getters below.
        if (intent.hasExtra(ACTIVITY_TITLE)) {
            if (intent.getStringExtra(ACTIVITY_TITLE)?.isNotBlank() == true) {
                titleText = intent.getStringExtra(ACTIVITY_TITLE).toString()
            }
        }
        if (intent.hasExtra(ANALYTICS_MAJOR)) {
            if (intent.getStringExtra(ANALYTICS_MAJOR)?.isNotBlank() == true) {
                mAnalyticsMajorResource = intent.getStringExtra(ANALYTICS_MAJOR).toString()
            }
        }
        if (intent.hasExtra(ANALYTICS_MINOR)) {
            if (intent.getStringExtra(ANALYTICS_MINOR)?.isNotBlank() == true) {
                mAnalyticsMinorResource = intent.getStringExtra(ANALYTICS_MINOR).toString()
            }
        }

        setContentView(R.layout.activity_loyalty_auction_list)

        populateTitlebar()
        // The fragment receives the raw extras, not the checked fields, so it may get null or
        // blank names where the activity uses its fallbacks.
        supportFragmentManager.beginTransaction().replace(
            R.id.loyalty_auction_list_container,
            AuctionsFragment.newInstance(
                intent.getStringExtra(ANALYTICS_MAJOR),
                intent.getStringExtra(ANALYTICS_MINOR)
            )
        ).commit()
    }

    override fun populateTitlebar() {
        super.populateTitlebar()
        setTitle(titleText)
    }

    fun setupSponsorIcon(imageUrl: String) {

        // The icon's click handler is empty.
        titlebar.setRightIconButtonFromServer(imageUrl) {

        }

        // Runs the base titlebar setup again and then sets the title, so titleText is kept after
        // the icon change.
        super.populateTitlebar()
        setTitle(titleText)
    }

    companion object {

        const val ACTIVITY_TITLE = "activity title"
        const val ANALYTICS_MAJOR = "analytics major"
        const val ANALYTICS_MINOR = "analytics minor"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            val intent = Intent(ctx, AuctionsActivity::class.java)
            intent.putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
            intent.putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))
            intent.putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))
            return intent
        }
    }

    /**
     * Null means the extra was missing or blank, so the resource string is reported instead.
     */
    override fun getAnalyticsMajorString(): String = mAnalyticsMajorResource ?: getString(R.string.loyalty_auction_res_major)
    override fun getAnalyticsMinorString(): String = mAnalyticsMinorResource ?: getString(R.string.loyalty_auction_res_minor)
}
