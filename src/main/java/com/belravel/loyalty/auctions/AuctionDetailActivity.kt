/*
 * Shows one auction reward passed in through the launching intent, lets the user type a bid,
 * checks it locally against the current bid and increment, and sends it to the loyalty service.
 * onCreate reads the title, analytics, sponsor-logo and serialized Reward extras, sets the layout
 * and titlebar, then calls populate, which binds views and wires the input and button. A valid
 * click goes from validateBid to submitBid, which runs the request in a coroutine and shows a
 * result dialog. Coroutines come from MainScope and are cancelled in onDestroy.
 */
package com.belravel.loyalty.auctions

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.YCUrl
import com.belravel.loyalty.model.auctions.AuctionBidRequest
import com.belravel.loyalty.model.auctions.AuctionBidResponse
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.loyalty.showCustomDialog
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.rockets.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Delegating to MainScope makes launch start on the main thread, so submitBid can update views and
 * show dialogs directly.
 */
class AuctionDetailActivity : YinzMenuActivity(), CoroutineScope by MainScope() {

    /**
     * These views are assigned only in populate, so any access before it runs, or when no auction
     * extra was supplied, throws UninitializedPropertyAccessException.
     */
    private lateinit var mImageView: RoundedCardImageView
    private lateinit var mTitleView: TextView
    private lateinit var mDescriptionView: TextView
    private lateinit var mIncrementAmount: TextView
    private lateinit var mBidAmount: EditText
    private lateinit var mButton: TextView
    private lateinit var mMinBidAmount: TextView
    private lateinit var mTimeLeft: TextView
    private lateinit var mMinBidContainer: LinearLayout
    private lateinit var mTimeContainer: LinearLayout
    private lateinit var mItemSeparator: View
    private lateinit var mIncrementContainer: ViewGroup

    /**
     * Null unless the intent supplied a non-blank value; the getters below then fall back to the
     * string resources.
     */
    private var mAnalyticsMajorResource: String? = null
    private var mAnalyticsMinorResource: String? = null
    private var titleText: String = ""

    public override fun getAnalyticsMajorString(): String {
        return mAnalyticsMajorResource ?: getString(R.string.loyalty_auction_detail_res_major)
    }

    public override fun getAnalyticsMinorString(): String {
        return mAnalyticsMinorResource ?: getString(R.string.loyalty_auction_detail_res_minor)
    }


    /**
     * Blank or missing extras are skipped, so titleText stays empty and the analytics getters use
     * their resource defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var auctionItem: Reward? = null
        if (intent.hasExtra(ACTIVITY_TITLE)) {
            if (!intent.getStringExtra(ACTIVITY_TITLE).isNullOrBlank()) {
                titleText = intent.getStringExtra(ACTIVITY_TITLE).toString()
            }
        }

        if (intent.hasExtra(ANALYTICS_MAJOR)) {
            if (!intent.getStringExtra(ANALYTICS_MAJOR).isNullOrBlank()) {
                mAnalyticsMajorResource = intent.getStringExtra(ANALYTICS_MAJOR).toString()
            }
        }

        if (intent.hasExtra(ANALYTICS_MINOR)) {
            if (!intent.getStringExtra(ANALYTICS_MINOR).isNullOrBlank()) {
                mAnalyticsMinorResource = intent.getStringExtra(ANALYTICS_MINOR).toString()
            }
        }

        if (intent.hasExtra(AUCTION_ITEM)) {
            // API 33 and later use the typed overload; older releases use the untyped call and
            // cast the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                auctionItem = intent.getSerializableExtra(
                    AUCTION_ITEM,
                    Reward::class.java
                )
            } else {
                auctionItem = intent.getSerializableExtra(AUCTION_ITEM) as Reward
            }
        }

        var auctionSponsorLogo: String = ""
        if (intent.hasExtra(SPONSOR_LOGO)) {
            if (!intent.getStringExtra(SPONSOR_LOGO).isNullOrBlank()) {
                auctionSponsorLogo = intent.getStringExtra(SPONSOR_LOGO).toString()
            }
        }
        // The layout must be set before populate, because populate looks up every view with
        // findViewById.
        setContentView(R.layout.activity_loyalty_auction_description)
        // Both branches end by running the base titlebar setup and setting titleText; the logo
        // branch also sets a right icon loaded from the URL.
        if (auctionSponsorLogo.isNotEmpty()) {
            setupSponsorIcon(auctionSponsorLogo)
        } else {
            populateTitlebar()
        }
        // Without an auction extra nothing is bound, and the screen shows only the layout and
        // titlebar.
        if (auctionItem != null) {
            populate(auctionItem)
        }
    }

    /**
     * Cancelling first stops a pending submitBid from hiding the spinner, showing a dialog or
     * calling finish on an activity that is being torn down.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun populateTitlebar() {
        super.populateTitlebar()
        setTitle(titleText)
    }

    /**
     * Calls the base populateTitlebar directly instead of the override, then sets the title
     * itself. The empty lambda means tapping the sponsor icon does nothing.
     */
    private fun setupSponsorIcon(imageURL: String) {
        titlebar.setRightIconButtonFromServer(
            imageURL
        ) {}
        super.populateTitlebar()
        setTitle(titleText)
    }

    private fun populate(auction: Reward) {

        mImageView = findViewById(R.id.loyalty_auction_image)
        mTitleView = findViewById(R.id.loyalty_auction_item_title)
        mDescriptionView = findViewById(R.id.loyalty_auction_item_description)
        mIncrementAmount = findViewById(R.id.loyalty_auction_increment)
        mIncrementContainer = findViewById(R.id.loyalty_auction_increment_container)
        mBidAmount = findViewById(R.id.loyalty_auction_bid_input)
        mButton = findViewById(R.id.loyalty_auction_bid_button)
        mMinBidContainer = findViewById(R.id.loyalty_auction_min_bid_container)
        mMinBidAmount = findViewById(R.id.loyalty_auction_amount_view)
        mTimeContainer = findViewById(R.id.loyalty_auction_time_container)
        mTimeLeft = findViewById(R.id.loyalty_auction_time_view)
        mItemSeparator = findViewById(R.id.item_separator)

        // The URL is trimmed before loading, so surrounding whitespace does not break the request.
        if (!auction.extraData?.imageURL.isNullOrEmpty()) {
            Picasso.get().load(auction.extraData?.imageURL?.trim()).into(mImageView.imageView)
        }
        mTitleView.text = auction.extraData?.title
        mDescriptionView.text = auction.extraData?.description
        val increment = auction.bidIncrement
        mIncrementContainer.show()
        // An increment of 50 shows as "50+".
        mIncrementAmount.text = "${increment}+"
        mMinBidContainer.hide()
        mTimeContainer.hide()
        mItemSeparator.hide()
        val minBid = auction.currentBid
        mMinBidContainer.show()
        // A current bid of 1200 shows as "1200" followed by the points label.
        mMinBidAmount.text = "$minBid ${getString(R.string.loyalty_points_label)}"
        val time = auction.timeLeft
        mTimeContainer.show()
        mItemSeparator.show()
        // time left is in milliseconds; shown in whole days
        mTimeLeft.text = "${time / (86400000)} Days"

        if (!auction.buttonLabel.isNullOrEmpty()) {
            mButton.text = auction.buttonLabel
        } else {
            mButton.text = getString(R.string.place_bid_label)
        }

        // Applies colours for whatever enabled state the layout gave the button, before the user
        // has typed anything.
        setButtonState()

        mBidAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is enabled only while the trimmed input is non-empty, and it is
                // recoloured on every edit.
                mButton.isEnabled = s.toString().trim().isNotEmpty()
                setButtonState()
            }
            override fun afterTextChanged(s: Editable) {
            }
        })
        mButton.setOnClickListener {
            // toLongOrNull yields null for text that is not a whole number or that overflows Long.
            // That case and zero both show the same validation dialog instead of reaching
            // validateBid.
            val bidAmount = mBidAmount.text.toString().toLongOrNull()
            if (bidAmount != null && bidAmount != 0.toLong()) {
                validateBid(auction, bidAmount)
                return@setOnClickListener
            }
            showCustomDialog(
                this,
                inflate,
                "Error",
                getString(R.string.bid_validation_message),
                getString(R.string.dialog_close_label),
                {},
                "",
                null
            )
        }
    }

    /**
     * A bid passes only if it is at least currentBid plus bidIncrement and lies a whole number of
     * increments above currentBid. With currentBid 1000 and increment 50, 1050 and 1100 pass, 1000
     * fails the minimum and 1070 fails the multiple check.
     */
    private fun validateBid(auction: Reward, bidAmount: Long) {
        val minBid = auction.currentBid
        val increment = auction.bidIncrement
        if (bidAmount < minBid + increment || (bidAmount - minBid) % increment != (0).toLong()) {
            showCustomDialog(
                this,
                inflate,
                "Error",
                getString(R.string.bid_validation_message),
                getString(R.string.dialog_close_label),
                {},
                "",
                null
            )
        } else {
            submitBid(auction, bidAmount)
        }
    }

    private fun setButtonState() {
        // Requires the button's background from the layout to be a GradientDrawable, otherwise the
        // cast throws. The drawable is changed in place and set back on the button.
        val background = mButton.background as GradientDrawable
        // Disabled uses the disabled colour for both fill and a 1-pixel stroke; enabled uses the
        // secondary fill with a secondary-text stroke.
        if (!mButton.isEnabled) {
            mButton.setTextColor(getColor(R.color.loyalty_primary_text_color))
            background.setColor(getColor(R.color.loyalty_disabled_button_color))
            background.setStroke(1, getColor(R.color.loyalty_disabled_button_color))
            mButton.background = background
        } else {
            mButton.setTextColor(getColor(R.color.loyalty_secondary_text_color))
            background.setColor(getColor(R.color.loyalty_secondary_color))
            background.setStroke(1, getColor(R.color.loyalty_secondary_text_color))
            mButton.background = background
        }
    }

    private fun submitBid(auction: Reward, bidAmount: Long) {
        // The spinner is shown before the request, and the request runs inside this main-scope
        // coroutine.
        launch {
            postShowSpinner()
            LoyaltyRequestUtil.submitAuctionBid(
                AuctionBidRequest().apply {
                    // Quantity is always 1, so only the amount varies between bids.
                    id = auction.id
                    this.bidAmount = bidAmount
                    quantity = 1
                }
            ).also {
                // The spinner is hidden before the result is inspected, so it goes away on both
                // success and error.
                postHideSpinner()
                when (it) {
                    is AuctionBidResponse -> {
                        // On success the service message is shown, and closing the dialog finishes
                        // the activity.
                        showCustomDialog(
                            this@AuctionDetailActivity,
                            inflate,
                            "",
                            it.message,
                            getString(R.string.dialog_close_label),
                            { finish()},
                            "",
                            null)
                    }
                    else -> {
                        // Any result that is not an AuctionBidResponse is treated as a
                        // LoyaltyAPIError. Its dialog has no close action, so the user stays on
                        // the screen and can bid again.
                        val error = it as LoyaltyAPIError
                        showCustomDialog(
                            this@AuctionDetailActivity,
                            inflate,
                            error.mTitle,
                            error.mMessage,
                            getString(R.string.dialog_close_label),
                            null,
                            "",
                            null
                        )
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Extra keys shared by buildIntent and onCreate; changing one side without the other
         * silently drops that value.
         */
        const val ACTIVITY_TITLE = "activity title"
        const val ANALYTICS_MAJOR = "analytics major"
        const val ANALYTICS_MINOR = "analytics minor"
        const val SPONSOR_LOGO = "auction sponsor logo"
        const val AUCTION_ITEM = "reward item"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            val intent = Intent(ctx, AuctionDetailActivity::class.java)
            intent.putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
            intent.putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))
            intent.putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))
            return intent
        }
    }
}
