/*
 * Hosts the rewards list screen: it resolves a title and two analytics names, lays out the screen
 * and places a RewardsFragment in the list container. Callers build its launch Intent with
 * buildIntent, which copies query parameters of a YCUrl into extras. onCreate reads those extras
 * back, and any extra that is missing or blank leaves the string resource default for analytics or
 * an empty title.
 */
package com.belravel.loyalty.rewards

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.rockets.R

import kotlin.jvm.JvmStatic

class RewardsActivity : YinzMenuActivity() {

    // read once the screen has its resources (onCreate); a field initializer runs before that
    private lateinit var mAnalyticsMajorResource: String
    private lateinit var mAnalyticsMinorResource: String
    /**
     * Stays empty until onCreate finds a non-blank title extra, and both title-setting methods use
     * it.
     */
    private var titleText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are assigned before super.onCreate, so the analytics getters find the lateinit
        // fields already set during and after the base setup.
        mAnalyticsMajorResource = getString(R.string.loyalty_reward_res_major)
        mAnalyticsMinorResource = getString(R.string.loyalty_reward_res_minor)
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(ACTIVITY_TITLE) && !intent.getStringExtra(ACTIVITY_TITLE).isNullOrBlank()) {
            titleText = "${intent.getStringExtra(ACTIVITY_TITLE)}"
        }

        if (intent.hasExtra(ANALYTICS_MAJOR) && !intent.getStringExtra(ANALYTICS_MAJOR).isNullOrBlank()) {
            mAnalyticsMajorResource = "${intent.getStringExtra(ANALYTICS_MAJOR)}"
        }

        if (intent.hasExtra(ANALYTICS_MINOR) && !intent.getStringExtra(ANALYTICS_MINOR).isNullOrBlank()) {
            mAnalyticsMinorResource = "${intent.getStringExtra(ANALYTICS_MINOR)}"
        }

        setContentView(R.layout.activity_loyalty_reward_list)
        populateTitlebar()
        // The fragment receives the analytics extras as read, which may be null, not the fallback
        // values chosen above.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.loyalty_reward_list_container,
                RewardsFragment.newInstance(
                    intent.getBooleanExtra(REDEEMED_FLAG, false),
                    intent.getStringExtra(ANALYTICS_MAJOR),
                    intent.getStringExtra(ANALYTICS_MINOR),
                    titleText),
            )
            .commit()
    }

    override fun populateTitlebar(){
        super.populateTitlebar()
        setTitle(titleText)
    }

    /**
     * Puts a server image on the right title bar button, then runs the base title bar setup and
     * sets the title again.
     */
    fun setupSponsorIcon(imageUrl: String){
        titlebar.setRightIconButtonFromServer(imageUrl) {}
        super.populateTitlebar()
        setTitle(titleText)
    }

    override fun getAnalyticsMajorString(): String {
        return mAnalyticsMajorResource
    }

    override fun getAnalyticsMinorString(): String {
        return mAnalyticsMinorResource
    }

    companion object {
        const val REDEEMED_FLAG = "show redeemed items flag"
        const val ACTIVITY_TITLE = "activity title"
        const val ANALYTICS_MAJOR = "analytics major"
        const val ANALYTICS_MINOR = "analytics minor"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            val intent = Intent(ctx, RewardsActivity::class.java).apply {
                // Only the text true, in any letter case, turns the flag on, and any other value
                // gives false.
                putExtra(REDEEMED_FLAG, ycurl.getQueryParameterIgnoreCase("showOnlyRedeemed").toBoolean())
                putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter(("majorResource")))
                putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter(("minorResource")))
                putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter(("title")))
            }
            return intent
        }
    }
}
