/*
 * Shows one loyalty achievement: its title, HTML description with tappable links, points, optional
 * image and optional button. The companion's two buildIntent variants feed it either a serialized
 * Achievement or the analytics and title parameters of a YCUrl. onCreate reads those extras,
 * inflates the layout, styles the title bar and passes the achievement to populate. populate binds
 * the views, fills them from the achievement's extra data and wires the button to open the click
 * URL in WebActivity. Analytics names come from the intent when given, otherwise from string
 * resources.
 */
package com.belravel.loyalty.achievements

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.web.WebActivity
import com.belravel.loyalty.model.achievement.Achievement
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.rockets.R

class AchievementDetailActivity : YinzMenuActivity(), CardListFragmentHost {

    /**
     * Set in onCreate only when the intent carries a non-blank value. When they stay null, the
     * analytics getters fall back to resource strings.
     */
    private var mAnalyticsMajorResource: String? = null
    private var mAnalyticsMinorResource: String? = null

    /**
     * Bound in populate. They must not be read before onCreate has called it.
     */
    private lateinit var mParentContainer: ViewGroup
    private lateinit var mDetailContainer: ViewGroup
    private lateinit var mPointView: TextView
    private lateinit var mTitleView: TextView
    private lateinit var mDescriptionView: TextView
    private lateinit var mButton1View: TextView
    private lateinit var mImageView: RoundedCardImageView
    private lateinit var mGuideline: Guideline

    /**
     * Intent extra keys shared by buildIntent and onCreate.
     */
    companion object {
        // constants
        const val ACHIEVEMENT_ITEM: String = "achievement object"
        const val ACTIVITY_TITLE: String = "activity title"
        const val TITLEBAR_DATA: String = "dynamic titlebar data"
        const val ANALYTICS_MAJOR: String = "analytics major"
        const val ANALYTICS_MINOR: String = "analytics minor"

        /**
         * Carries a full Achievement, so the screen is filled from it.
         */
        @JvmStatic
        fun buildIntent(ctx: Context, item: Achievement, title: String): Intent {
            return Intent(ctx, AchievementDetailActivity::class.java).apply {
                putExtra(ACHIEVEMENT_ITEM, item)
                putExtra(ACTIVITY_TITLE, title)
            }
        }

        /**
         * Carries no Achievement, so populate leaves the views as inflated. A missing query
         * parameter puts a null extra, which onCreate treats like no extra.
         */
        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            return Intent(ctx, AchievementDetailActivity::class.java).apply {
                putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
                putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))
                putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(ACTIVITY_TITLE)
        if (intent.hasExtra(ANALYTICS_MAJOR) && !intent.getStringExtra(ANALYTICS_MAJOR).isNullOrBlank())
            this.mAnalyticsMajorResource = intent.getStringExtra(ANALYTICS_MAJOR).toString()
        if (intent.hasExtra(ANALYTICS_MINOR) && !intent.getStringExtra(ANALYTICS_MINOR).isNullOrBlank())
            this.mAnalyticsMinorResource = intent.getStringExtra(ANALYTICS_MINOR).toString()

        // Uses the typed getSerializableExtra from API 33 (TIRAMISU) on and the untyped, cast form
        // before it. The title bar data below is read the same way.
        val achievementIntentItem : Achievement? = if (intent.hasExtra(ACHIEVEMENT_ITEM)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(ACHIEVEMENT_ITEM, Achievement::class.java)
            } else {
                intent.getSerializableExtra(ACHIEVEMENT_ITEM) as Achievement
            }
        } else {
            null
        }

        val titleBarData: DynamicTitleBarData? = if (intent.hasExtra(TITLEBAR_DATA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(TITLEBAR_DATA, DynamicTitleBarData::class.java)
            } else {
                intent.getSerializableExtra(TITLEBAR_DATA) as DynamicTitleBarData
            }
        } else {
            null
        }
        setContentView(R.layout.activity_loyalty_achievement_description)
        // showTitlebar is true, so the overriding applyTitlebarStyling always shows the title bar
        // here.
        applyTitlebarStyling(getColor(com.belrelia.app.R.color.team_primary), getColor(com.belrelia.app.R.color.primary_text), true, titleBarData)
        val achievement: Achievement? = achievementIntentItem
        populate(achievement)
    }

    /**
     * Forwards colours and data to the parent styling, then shows or hides the title bar according
     * to the flag.
     */
    override fun applyTitlebarStyling(backgroundColor:Int, tintColor:Int, showTitlebar:Boolean, data:DynamicTitleBarData?, style: Style?) {
        super.applyTitlebarStyling(backgroundColor, tintColor, data)
        if (showTitlebar) {
            super.showTitlebar()
        } else {
            super.hideTitlebar()
        }
    }

    /**
     * Binds every view field first, so the lateinit fields are set even when achievement is null.
     */
    private fun populate(achievement: Achievement?) {

        mParentContainer = findViewById(R.id.loyalty_achievement_container)
        mDetailContainer = findViewById(R.id.loyalty_achievement_item_container)
        mPointView = findViewById(R.id.loyalty_achievement_points)
        mTitleView = findViewById(R.id.loyalty_achievement_item_title)
        mDescriptionView = findViewById(R.id.loyalty_achievement_item_description)
        mButton1View = findViewById(R.id.loyalty_achievement_button)
        mImageView = findViewById(R.id.loyalty_achievement_image)
        mGuideline = findViewById(R.id.loyalty_achievement_guideline)

        if (achievement != null) {
            // Title, description, image and click URL all come from this parsed extra data. When
            // it is null, the title and description are empty, and the image and button are
            // hidden.
            val extraData = achievement.getExtraData(achievement.getExtraDataJSONString())
            mTitleView.text = extraData?.getTitle()
            mDescriptionView.isClickable = true
            mDescriptionView.setLinksClickable(true)
            mDescriptionView.setLinkTextColor(getColor(R.color.loyalty_primary_text_color))
            mDescriptionView.movementMethod = LinkMovementMethod.getInstance()
            // Rendered as legacy-mode HTML. The LinkMovementMethod set above lets links inside it
            // respond to taps.
            mDescriptionView.text = Html.fromHtml(extraData?.getDescription() ?: "", Html.FROM_HTML_MODE_LEGACY)
            ("${achievement.getPoints()} ${getString(R.string.loyalty_points_label)}").also {
                mPointView.text = it
            }
            val imageURL = extraData?.getImageUrl()
            if (!imageURL.isNullOrEmpty()) {
                mImageView.show()
                val creator: RequestCreator = Picasso.get().load(imageURL.trim())
                creator.into(mImageView.getImageView())
            } else {
                mImageView.hide()
                // Without an image, the guideline is also removed from the parent container.
                mParentContainer.removeView(mGuideline)
            }
            val button1URL = extraData?.getClickURL()
            // The button is visible only when a click URL exists. The listener checks the URL
            // again before using it.
            if (!button1URL.isNullOrEmpty()) {
                mButton1View.show()
            } else {
                mButton1View.hide()
            }
            val activity = this
            mButton1View.setOnClickListener {
                if (extraData != null && !extraData.getClickURL().isNullOrEmpty()) {
                    // The extras use the literal key strings of WebActivity's intent, and the
                    // achievement id is the minor analytics resource.
                    val intent = Intent(activity, WebActivity::class.java).apply {
                        putExtra("YinzMenuActivity url param", extraData.getClickURL())
                        putExtra("YinzMenuActivity title param", getString(R.string.loyalty_achievement_web_title))
                        putExtra("YinzMenuActivity major res param", getString(R.string.loyalty_achievement_web_res_major))
                        putExtra("YinzMenuActivity minor res param", achievement.getId())
                    }
                    activity.startActivity(intent)
                    // This screen finishes in both branches, so a tap always closes it, with or
                    // without opening the web page.
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Prefers the intent's majorResource and falls back to loyalty_achievements_res_major. The
     * minor getter below mirrors it.
     */
    override fun getAnalyticsMajorString(): String {
        return mAnalyticsMajorResource ?: getString(R.string.loyalty_achievements_res_major)
    }

    override fun getAnalyticsMinorString(): String {
        return mAnalyticsMinorResource ?: getString(R.string.loyalty_achievements_res_minor)
    }
}
