/*
 * Shows one loyalty reward, either still available or already redeemed, and drives its redemption
 * and the follow-up actions. onCreate picks the data source from the launching intent and binds
 * the views once; setupAvailableRewardView and setupRedeemedRewardView then fill the same shared
 * view fields, and a successful redeem call switches the screen from the first to the second in
 * place. The pickup-location radio group and the quantity selector store the user's choices in
 * mQuantity and mPickupLocation, which launchRewardRedeemFlow checks before it asks for
 * confirmation and sends the request. Claim, transfer, retract and accept open
 * RewardOperationsActivity for a result, and onActivityResult either redraws the redeemed view
 * from the returned object or closes the screen. Network calls run in the activity's MainScope,
 * which onDestroy cancels.
 */
package com.belravel.loyalty.rewards

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DateFormatter
import com.belravel.loyalty.getAmountByLocale
import com.belravel.loyalty.showCustomDialog
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.model.rewards.RewardRedeemResponse
import com.belravel.loyalty.model.rewards.UserInfo
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.YinzWebViewClient
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.rockets.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope lets the bare launch calls below run on the main thread,
 * so their results can touch views directly, and it ties every such coroutine to the one scope
 * that onDestroy cancels.
 */
class RewardDetailActivity : YinzMenuActivity(), CoroutineScope by MainScope() {

    /**
     * Zero means no quantity chosen yet, and launchRewardRedeemFlow refuses to continue while it
     * is zero. The selector buttons or the add-item popup set it, or setupAvailableRewardView sets
     * it to 1 when only one item per transaction is allowed.
     */
    private var mQuantity: Int = 0
    private lateinit var mImageView: RoundedCardImageView
    private lateinit var mImageOverlay: View
    private lateinit var mImageLabel: TextView

    private lateinit var mDetailContainer: ViewGroup
    private lateinit var mAmountView: TextView
    private lateinit var mTitleView: TextView
    private lateinit var mDescriptionView: TextView
    private lateinit var mExtraInfoView: TextView

    private lateinit var mFilterContainer: ViewGroup
    private lateinit var mFilterTitle: TextView
    private lateinit var mFilterGroup: RadioGroup

    private lateinit var mSelectorContainer: ViewGroup
    private lateinit var mSelectorTitle: TextView
    private lateinit var mSelectorGroup: ViewGroup

    private lateinit var mTermsContainer: ViewGroup
    private lateinit var mTermsCheckbox: CheckBox
    private lateinit var mTermsLabel: WebView

    private lateinit var mButtonContainer: ViewGroup

    private lateinit var mButton1Layout: ViewGroup
    private lateinit var mButton1Label: TextView
    private lateinit var mButton1Icon: ImageView

    private lateinit var mButton2Layout: ViewGroup
    private lateinit var mButton2Label: TextView
    private lateinit var mButton2Icon: ImageView

    private lateinit var mExtraDetailContainer: ViewGroup
    private lateinit var mLocationLabel: TextView
    private lateinit var mLocationView: TextView

    private lateinit var mInstructionsView: TextView
    private lateinit var mInstructionsViewHtml: WebView

    /**
     * Set from the checked radio button each time a redeem is attempted, and copied into the
     * request. Because it is a field, a location picked on an earlier attempt stays set even if
     * the group is later cleared.
     */
    private var mPickupLocation: String? = null
    /**
     * Holds the price text shown under the title. launchRewardRedeemFlow may overwrite it with a
     * quantity-scaled total for the confirmation message, and it is not restored afterwards.
     */
    private var mPriceFullText: String = ""

    /**
     * The order matters: the extras are read first, the layout is set before inflateViews binds
     * views with findViewById, and the spinner is shown before one of three sources fills the
     * screen. id_2 takes precedence, then a Reward extra, then a RedeemedReward extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the typed getSerializableExtra overload is used. Older versions fall
        // back to the untyped call plus a cast, which throws if the extra holds a different type.
        val rewardItem: Reward? = if (intent.hasExtra(REWARD_ITEM)) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(REWARD_ITEM, Reward::class.java)
            } else {
                intent.getSerializableExtra(REWARD_ITEM) as Reward
            }
        } else {
            null
        }
        val redeemedRewardItem: RedeemedReward? = if (intent.hasExtra(REDEEMED_REWARD)) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(REDEEMED_REWARD, RedeemedReward::class.java)
            } else {
                intent.getSerializableExtra(REDEEMED_REWARD) as RedeemedReward
            }
        } else {
            null
        }
        // The URL is used only when the extra exists and is not blank. In every other case the
        // empty string sends onCreate down the plain populateTitlebar path.
        val sponsorImageUrl = if (intent.hasExtra(SPONSOR_LOGO) &&
            intent.getStringExtra(SPONSOR_LOGO)!!.isBlank().not()
        ) {
            intent.getStringExtra(SPONSOR_LOGO).toString()
        } else {
            ""
        }

        setContentView(R.layout.activity_loyalty_reward_description)

        if (sponsorImageUrl.isNotEmpty()) setupSponsorIcon(sponsorImageUrl)
        else populateTitlebar()
        inflateViews()

        postShowSpinner()
        // When this value is non-empty, the reward is fetched by id instead of taken from the
        // intent, even if reward objects were also passed in.
        val id = id_2.orEmpty()
        if (id.isNotEmpty()) {
            getRewardObject(id)
        } else if (rewardItem != null) {
            setupAvailableRewardView(rewardItem)
        } else if (redeemedRewardItem != null) {
            setupRedeemedRewardView(redeemedRewardItem)
        }
    }

    /**
     * Cancelling the scope first stops pending fetch or redeem coroutines before the views they
     * would update are torn down.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    /**
     * The sponsor logo goes into the title bar's right icon slot with an empty click handler, so
     * it is only decorative. The title bar is then populated the same way as when there is no
     * logo.
     */
    private fun setupSponsorIcon(imageURL: String) {
        titlebar.setRightIconButtonFromServer(imageURL) { }
        populateTitlebar()
    }

    private fun inflateViews() {
        mImageView = findViewById(R.id.loyalty_reward_image)
        mImageOverlay = findViewById(R.id.loyalty_reward_image_overlay)
        mImageLabel = findViewById(R.id.loyalty_reward_image_label)

        mDetailContainer = findViewById(R.id.loyalty_reward_detail_container)
        mAmountView = findViewById(R.id.loyalty_reward_item_price)
        mTitleView = findViewById(R.id.loyalty_reward_item_title)
        mDescriptionView = findViewById(R.id.loyalty_reward_item_description)
        mExtraInfoView = findViewById(R.id.loyalty_reward_extra_info_view)

        mFilterContainer = findViewById(R.id.loyalty_reward_filter_container)
        mFilterTitle = findViewById(R.id.loyalty_reward_item_filter_title)
        mFilterGroup = findViewById(R.id.loyalty_reward_item_filter_category)

        mSelectorContainer = findViewById(R.id.loyalty_reward_selector_container)
        mSelectorTitle = findViewById(R.id.loyalty_reward_item_selector_title)
        mSelectorGroup = findViewById(R.id.loyalty_reward_item_selector_category)

        mTermsContainer = findViewById(R.id.loyalty_reward_terms_container)
        mTermsCheckbox = findViewById(R.id.terms_checkbox)
        mTermsLabel = findViewById(R.id.terms_label)

        mButtonContainer = findViewById(R.id.loyalty_reward_button_container)
        mButton1Layout = findViewById(R.id.loyalty_reward_item_button1)
        mButton1Label = findViewById(R.id.loyalty_reward_button1_label)
        mButton1Icon = findViewById(R.id.loyalty_reward_button1_image)

        mButton2Layout = findViewById(R.id.loyalty_reward_item_button2)
        mButton2Label = findViewById(R.id.loyalty_reward_button2_label)
        mButton2Icon = findViewById(R.id.loyalty_reward_button2_image)

        mExtraDetailContainer = findViewById(R.id.loyalty_reward_additional_detail_container)
        mLocationLabel = findViewById(R.id.loyalty_reward_location_label)
        mLocationView = findViewById(R.id.loyalty_reward_location)

        mInstructionsView = findViewById(R.id.loyalty_reward_instructions)
        mInstructionsViewHtml = findViewById(R.id.loyalty_reward_instructions_html)
    }

    /**
     * The coroutine runs in this activity's scope, so it dies with the activity. fetchRewardObject
     * receives the activity so it can call back into the setup methods.
     */
    private fun getRewardObject(id: String) {
        launch {
            fetchRewardObject(id, this@RewardDetailActivity)
        }
    }

    /**
     * Fills the screen for a reward that has not yet been redeemed. It hides the spinner, loads
     * the image, title and description from the parsed extra data, then picks a price format and
     * action by payment method. Finally it shows or hides the action area and builds the location
     * and quantity pickers according to redeemable.
     */
    internal fun setupAvailableRewardView(rewardItem: Reward) {
        postHideSpinner()

        // The extra data is parsed from the reward's JSON string, and every later use goes through
        // a safe call, so a null result leaves title and description empty instead of crashing.
        val extraData = rewardItem.getExtraData(rewardItem.extraDataJSONString)

        if (extraData?.imageURL.isNullOrEmpty().not()) {
            Picasso.get()
                .load(extraData?.imageURL!!.trim())
                .into(mImageView.imageView)
        }

        // The terms block appears only for redeemable rewards that have terms HTML. The HTML is
        // loaded into a WebView with a 14-point default font.
        if (rewardItem.redeemable == true && extraData?.terms.isNullOrEmpty().not()) {
            mTermsContainer.show()
            mTermsLabel.settings.defaultFontSize = 14
            mTermsLabel.loadData(extraData?.terms!!, "text/html", "utf-8")
        } else {
            mTermsContainer.hide()
        }

        mDetailContainer.show()
        mTitleView.text = extraData?.title
        mDescriptionView.text = extraData?.description

        // The match on "CURRENCY" ignores case, so "currency" also selects the money path. Any
        // other or missing method falls through to the points display.
        if (rewardItem.paymentMethod.isNullOrEmpty().not() &&
            rewardItem.paymentMethod.equals("CURRENCY", true)
        ) {
            mPriceFullText = getAmountByLocale(rewardItem.price, rewardItem.currencyCode)
            mAmountView.text = mPriceFullText

            if (rewardItem.buttonLabel.isNullOrEmpty()) {
                mButton2Label.text = getString(R.string.redeem_button_label)
            } else mButton2Label.text = rewardItem.buttonLabel

            // When terms exist, the button starts with the unselected background and gets its
            // click action only through the checkbox listener. Checking the box attaches the
            // purchase action, and unchecking swaps in an empty listener, so agreeing to the terms
            // is what enables the button.
            if (extraData?.terms.isNullOrEmpty().not()) {
                mButton2Layout.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.loyalty_button_unselected_background
                    )
                mTermsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        mButton2Layout.background =
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.loyalty_button_selected_background
                            )
                        mButton2Layout.setOnClickListener { launchRewardPurchaseFlow(rewardItem) }
                    } else {
                        mButton2Layout.background =
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.loyalty_button_unselected_background
                            )
                        mButton2Layout.setOnClickListener { }
                    }
                }

            } else mButton2Layout.setOnClickListener { launchRewardPurchaseFlow(rewardItem) }


        } else {
            // Points display, e.g. 250 points gives "250" followed by the localized points label.
            mPriceFullText = "${rewardItem.points} ${getString(R.string.loyalty_points_label)}"
            mAmountView.text = mPriceFullText

            if (rewardItem.buttonLabel.isNullOrEmpty()) {
                mButton2Label.text = getString(R.string.redeem_button_label)
            } else mButton2Label.text = rewardItem.buttonLabel

            // This mirrors the terms gating above, but a checked box here enables the redeem flow
            // instead of the purchase flow.
            if (extraData?.terms.isNullOrEmpty().not()) {
                mButton2Layout.background =
                    ContextCompat.getDrawable(this, R.drawable.loyalty_button_unselected_background)
                mTermsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        mButton2Layout.background = ContextCompat.getDrawable(
                            this, R.drawable.loyalty_button_selected_background
                        )
                        mButton2Layout.setOnClickListener { launchRewardRedeemFlow(rewardItem) }
                    } else {
                        mButton2Layout.background = ContextCompat.getDrawable(
                            this, R.drawable.loyalty_button_unselected_background
                        )
                        mButton2Layout.setOnClickListener { }
                    }
                }
            } else mButton2Layout.setOnClickListener { launchRewardRedeemFlow(rewardItem) }
        }

        // A last-redemption timestamp takes precedence over messageDetail. It is formatted as
        // month/day with a fixed US locale, e.g. "03/07", and inserted into the redemption message
        // resource.
        if (rewardItem.lastRedemptionTimestamp != null) {
            mExtraInfoView.show()
            mExtraInfoView.text = getString(
                R.string.loyalty_rewards_redemption_message,
                DateFormatter.formatUnixTimestamp(
                    rewardItem.lastRedemptionTimestamp,
                    SimpleDateFormat("MM/dd", Locale.US)
                )
            )
        } else if (rewardItem.messageDetail.isNullOrEmpty().not()) {
            mExtraInfoView.show()
            mExtraInfoView.text = rewardItem.messageDetail
        } else mExtraInfoView.hide()

        // In the redeemable branch, the primary button stays hidden and the secondary button holds
        // the purchase or redeem action set up above. Non-redeemable rewards lose the whole button
        // area.
        if (rewardItem.redeemable == true) {
            mTermsCheckbox.isClickable = true
            mButtonContainer.show()
            mButton1Layout.hide()

            mButton2Layout.show()

            // Pickup rewards need a location, so a radio group of the extra data's locations is
            // built. The redeem flow later reads the checked entry.
            if (rewardItem.redemptionMethod.isNullOrEmpty().not() && rewardItem.redemptionMethod == "pickup") {
                addFilterButtons(extraData?.locations)
            }

            // maxRedemptionPerTrans decides the quantity UI. Above 1 it builds the selector. At
            // exactly 1 the quantity is fixed to 1 with no selector. At 0 or below, mQuantity
            // stays 0, so redeeming shows the quantity error dialog.
            if (rewardItem.maxRedemptionPerTrans > 1) {
                addSelectorButtons(rewardItem.maxRedemptionPerTrans)
            } else if (rewardItem.maxRedemptionPerTrans == 1L) mQuantity = 1
        } else {
            mButtonContainer.hide()
        }
    }

    private fun launchRewardPurchaseFlow(rewardItem: Reward) {
    }

    /**
     * Validates the user's choices, builds the redeem request and asks for confirmation. The
     * network call happens only from the dialog's confirm action.
     */
    private fun launchRewardRedeemFlow(rewardItem: Reward) {
        // -1 is RadioGroup's value for no checked button. Otherwise the checked button's text
        // becomes the pickup location, and the cast to String holds only when the text was set
        // from a String, as addFilterButtons does.
        if (mFilterGroup.checkedRadioButtonId != -1) {
            val checkedRadioButton = mFilterGroup.findViewById<View>(mFilterGroup.checkedRadioButtonId)
            val indexOfChild = mFilterGroup.indexOfChild(checkedRadioButton)
            mPickupLocation = (mFilterGroup.getChildAt(indexOfChild) as RadioButton).text as String
        }

        // Pickup rewards fail early with the pickup-specific message when either the location or
        // the quantity is missing. Other rewards are checked only for quantity just below.
        if (rewardItem.redemptionMethod.isNullOrEmpty().not() && rewardItem.redemptionMethod == "pickup") {
            if (mPickupLocation.isNullOrEmpty() || mQuantity == 0) {
                showCustomDialog(
                    this,
                    inflate,
                    getString(R.string.loyalty_rewards_error_title),
                    getString(R.string.loyalty_rewards_error_pickup_message),
                    getString(R.string.dialog_close_label),
                    null,
                    null,
                    null
                )
                return
            }
        }

        if (mQuantity == 0) {
            showCustomDialog(
                this,
                inflate,
                getString(R.string.loyalty_rewards_error_title),
                getString(R.string.loyalty_rewards_error_message),
                getString(R.string.dialog_close_label),
                null,
                null,
                null
            )
            return
        }

        // Despite its name, this value is the outgoing request. It carries the reward id, a fresh
        // UserInfo, the chosen quantity and the pickup location, which may be null for non-pickup
        // rewards.
        val redeemedResponse = RewardRedeemRequest()
        redeemedResponse.id = rewardItem.id
        redeemedResponse.userInfo = UserInfo()
        redeemedResponse.quantity = mQuantity.toLong()
        redeemedResponse.pickupLocation = mPickupLocation
        // Rewards in the "SWEEPSTAKES" category, matched without regard to case, use the enter
        // message resource. All others use the redeem message resource.
        var messageString = if (rewardItem.category.isNullOrEmpty().not() && rewardItem.category.equals(
                "SWEEPSTAKES",
                true
            )
        ) {
            getString(R.string.reward_enter_message)
        } else {
            getString(R.string.reward_redeem_message)
        }

        // An empty message resource falls back to a confirmation built from price and title
        if (messageString.isEmpty()) {
            // The total is points times quantity, e.g. 250 points with quantity 2 gives "500" plus
            // the points label. The quantity is non-zero by this point because of the checks
            // above, so the else branch is not reached here.
            mPriceFullText = if (mQuantity != 0) {
                "${rewardItem.points * mQuantity} ${getString(R.string.loyalty_points_label)}"
            } else {
                "${rewardItem.points} ${getString(R.string.loyalty_points_label)}"
            }

            // Pickup confirmations also name the location. Both variants format the total and the
            // reward title into string resources.
            messageString = if (rewardItem.redemptionMethod.isNullOrEmpty()
                    .not() && rewardItem.redemptionMethod == "pickup"
            ) {
                getString(
                    R.string.loyalty_reward_pickup_redeem_confirmation,
                    mPriceFullText,
                    rewardItem.extraData?.title ?: null,
                    mPickupLocation
                )

            } else {
                getString(
                    R.string.loyalty_reward_redeem_confirmation,
                    mPriceFullText,
                    rewardItem.extraData?.title ?: null
                )
            }
        }

        // On confirm, the request is sent for the reward's id. Cancel simply closes the dialog and
        // leaves the chosen quantity and location in place.
        showCustomDialog(
            this, inflate, getString(R.string.redeem_dialog_title),
            messageString,
            getString(R.string.dialog_cancel_label), null,
            getString(R.string.dialog_confirm_label)
        ) {
            redeemReward(rewardItem.id, redeemedResponse)
        }
    }

    /**
     * Builds the radio group from scratch each time, so repeated setup calls do not pile up
     * duplicate locations. Each button gets a generated view id, which RadioGroup needs to track
     * the checked item. A null list leaves the group empty but still shows the container.
     */
    private fun addFilterButtons(locations: List<String>?) {
        if (locations.isNullOrEmpty().not()) {
        }
        mFilterContainer.show()
        mFilterGroup.removeAllViews()
        locations?.forEach {
            val filterButton = RadioButton(this)
            filterButton.id = View.generateViewId()
            filterButton.text = it
            filterButton.setOnClickListener(this)
            mFilterGroup.addView(filterButton)
        }
    }

    /**
     * Builds up to four numbered circular buttons and, when more are allowed, a fifth "+" button
     * that opens the custom-quantity popup. For a limit of 3 the buttons are 1, 2, 3; for a limit
     * of 6 they are 1, 2, 3, 4 and "+", and the loop breaks after the "+".
     */
    private fun addSelectorButtons(maxRedemptionPerTrans: Long?) {
        // Shared by every button's click closure, so the buttons act as one single-choice group:
        // selecting one deselects the previous one and resets its text color.
        var prevChecked: Button? = null

        mSelectorContainer.show()
        mSelectorGroup.removeAllViews()

        maxRedemptionPerTrans?.let {
            for (index: Long in 1..maxRedemptionPerTrans) {
                if (index <= 4) {
                    // Every button is a 50dp square centered in the row, with 10px horizontal
                    // margins that are not converted from dp.
                    val param = LinearLayout.LayoutParams(UiUtils.dpToPixels(50), UiUtils.dpToPixels(50))
                    val button = inflate.inflate(
                        R.layout.loyalty_circular_button,
                        mSelectorGroup,
                        false
                    ) as Button
                    button.text = index.toString()
                    button.tag = index.toString()
                    button.isSelected = false
                    param.gravity = Gravity.CENTER
                    param.setMargins(10, 0, 10, 0)
                    mSelectorGroup.addView(button, param)

                    // The selected button gets the secondary text color and the one it replaces
                    // gets the tint color back. The quantity is read from the button's number on
                    // every tap, even when it is already selected.
                    button.setOnClickListener {
                        if (!button.isSelected) {
                            button.isSelected = true
                            if (prevChecked != null) prevChecked?.isSelected = false
                            prevChecked?.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.loyalty_button_tint
                                )
                            )
                            button.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.loyalty_secondary_text_color
                                )
                            )
                            prevChecked = button
                        }

                        mQuantity = button.text.toString().toInt()
                    }
                } else {
                    val param = LinearLayout.LayoutParams(UiUtils.dpToPixels(50), UiUtils.dpToPixels(50))
                    val button = inflate.inflate(
                        R.layout.loyalty_circular_button,
                        mSelectorGroup,
                        false
                    ) as Button
                    button.text = getString(R.string.loyalty_plus)
                    // The "+" button is tagged with the add string so launchAddItemPopup can find
                    // it again and show the entered quantity as its label.
                    button.tag = getString(R.string.loyalty_add)
                    button.isSelected = false
                    param.gravity = Gravity.CENTER
                    param.setMargins(10, 0, 10, 0)
                    mSelectorGroup.addView(button, param)

                    // Tapping "+" opens the popup and marks this button selected. The quantity
                    // itself is set only when the popup's Add button accepts a value.
                    button.setOnClickListener {
                        val quantityLabel = launchAddItemPopup(maxRedemptionPerTrans)
                        button.text = quantityLabel


                        if (!button.isSelected) {
                            button.isSelected = true
                            if (prevChecked != null) {
                                prevChecked?.isSelected = false
                                prevChecked?.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.loyalty_button_tint
                                    )
                                )
                            }
                            button.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.loyalty_secondary_text_color
                                )
                            )
                            prevChecked = button
                        }

                    }
                    break
                }

            }
        }
    }

    /**
     * Shows a dialog for entering a quantity larger than the numbered buttons offer. Accepted
     * input sets mQuantity and relabels the "+" button, found through its tag, with the entered
     * number.
     */
    private fun launchAddItemPopup(maxRedemptionPerTrans: Long?): String {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = inflate.inflate(R.layout.reward_add_item_dialog, null)
        val mCancelButton: TextView = dialogView.findViewById(R.id.dialog_button1_label)
        val mAddButton: TextView = dialogView.findViewById(R.id.dialog_button2_label)
        val mInputText: EditText = dialogView.findViewById(R.id.custom_dialog_add_input)
        val mValidateText: TextView = dialogView.findViewById(R.id.dialog_validate_add)
        var retVal: String = getString(R.string.loyalty_plus)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)
        val dialog = dialogBuilder.create()

        mCancelButton.visibility = View.VISIBLE
        mAddButton.visibility = View.VISIBLE
        mCancelButton.setOnClickListener {
            dialog.dismiss()
        }
        mAddButton.setOnClickListener {
            // Input is accepted only in the inclusive range 1 to maxRedemptionPerTrans. For a
            // limit of 10, "7" is accepted, while "0" or "11" shows the range message with 10
            // filled in and keeps the dialog open.
            if (mInputText.text.isNotEmpty() && maxRedemptionPerTrans != null &&
                mInputText.text.toString().toLong() > 0 &&
                mInputText.text.toString().toLong() <= maxRedemptionPerTrans
            ) {
                mValidateText.hide()
                mQuantity = mInputText.text.toString().toInt()
                retVal = mInputText.text.toString()
                mSelectorGroup.findViewWithTag<Button>(getString(R.string.loyalty_add))?.text = retVal
                dialog.dismiss()

            } else {
                mValidateText.text = getString(R.string.loyalty_rewards_select_range, maxRedemptionPerTrans)
                mValidateText.show()
            }

        }
        dialog.show()

        return retVal
    }

    /**
     * Sends the redeem request on the activity's scope and hides the spinner on each outcome. A
     * successful redeem redraws the screen as a redeemed reward instead of closing it.
     */
    private fun redeemReward(id: String, rewardRedeemRequest: RewardRedeemRequest) {
        postShowSpinner()
        launch {
            val response = LoyaltyRequestUtil.redeemReward(id, rewardRedeemRequest)
            // Any result that is not a RewardRedeemResponse is cast to LoyaltyAPIError, and its
            // title and message fill the error dialog.
            when (response) {
                is RewardRedeemResponse -> {
                    postHideSpinner()
                    // The call can succeed but still report that nothing was redeemed. In that
                    // case the server's message is shown. When it is redeemed but carries no
                    // redeemed reward, the screen stays unchanged.
                    if (response.isRedeemed.not()) {
                        showCustomDialog(
                            this@RewardDetailActivity,
                            inflate,
                            getString(R.string.loyalty_rewards_error_title),
                            response.message,
                            getString(R.string.dialog_close_label),
                            null,
                            "",
                            null
                        )
                    } else response.redeemedReward?.let { setupRedeemedRewardView(it) }
                }
                else -> {
                    val error = response as LoyaltyAPIError
                    postHideSpinner()

                    showCustomDialog(
                        this@RewardDetailActivity, inflate,
                        error.mTitle, error.mMessage, getString(R.string.dialog_close_label), null,
                        null, null
                    )
                }
            }

        }
    }

    /**
     * Fills the screen for a reward the user already holds. It reuses the views bound in onCreate
     * and is also called after a successful redeem or with an updated object from
     * RewardOperationsActivity. When the redeemed reward carries no Reward, only the spinner is
     * hidden.
     */
    internal fun setupRedeemedRewardView(redeemedRewardItem: RedeemedReward) {
        postHideSpinner()

        val rewardItem = redeemedRewardItem.reward

        if (rewardItem != null) {
            // The location and quantity pickers belong only to the available state, so they are
            // hidden in case the screen is switching over after a redeem.
            mFilterContainer.hide()
            mSelectorContainer.hide()


            val extraData = rewardItem.getExtraData(rewardItem.extraDataJSONString)

            if (extraData?.imageURL.isNullOrEmpty().not()) {
                Picasso.get()
                    .load(extraData?.imageURL!!.trim())
                    .into(mImageView.imageView)
            }
            mDetailContainer.show()
            mTitleView.text = extraData?.title
            mDescriptionView.text = extraData?.description

            if (rewardItem.paymentMethod.isNullOrEmpty().not() &&
                rewardItem.paymentMethod.equals("CURRENCY", true)
            ) {
                mPriceFullText = getAmountByLocale(rewardItem.price, rewardItem.currencyCode)
                mAmountView.text = mPriceFullText

            } else {
                mPriceFullText = "${rewardItem.points} ${getString(R.string.loyalty_points_label)}"
                mAmountView.text = mPriceFullText
            }

            // The pickup location is shown only when the redeemed record has one.
            if (redeemedRewardItem.pickupLocation.isNullOrEmpty().not()) {
                mExtraDetailContainer.show()
                mLocationLabel.text = getString(R.string.pickup_location_label)
                mLocationView.text = redeemedRewardItem.pickupLocation
            } else mExtraDetailContainer.hide()

            // A reward that can no longer be claimed is dimmed to 20% opacity and covered with the
            // overlay and its label. A null value is not treated as false.
            if (redeemedRewardItem.isClaimable == false) {
                mImageView.alpha = .2f
                mImageOverlay.show()
                mImageLabel.show()
            }

            if (redeemedRewardItem.transferDetails.isNullOrEmpty().not()) {
                mExtraInfoView.show()
                mExtraInfoView.text = redeemedRewardItem.transferDetails
            } else mExtraInfoView.hide()

            // HTML instructions take precedence over plain text, and only one of the two views is
            // visible at a time. The HTML view runs with JavaScript enabled and a
            // YinzWebViewClient set to use its default JS styling.
            if (!rewardItem.instructionsHtml.isNullOrEmpty()) {
                mInstructionsViewHtml.settings.javaScriptEnabled = true
                val yinzWebViewClient = YinzWebViewClient(this, mInstructionsViewHtml)
                yinzWebViewClient.setShouldUseDefaultJSStyling(true)
                mInstructionsViewHtml.webViewClient = yinzWebViewClient
                mInstructionsViewHtml.loadData(rewardItem.instructionsHtml, "text/html", "utf-8")
                mInstructionsViewHtml.show()
                mInstructionsView.hide()
            } else if (!rewardItem.instructions.isNullOrEmpty()) {
                mInstructionsView.text = rewardItem.instructions
                mInstructionsView.show()
                mInstructionsViewHtml.hide()
            } else {
                mInstructionsViewHtml.hide()
                mInstructionsView.hide()
            }

            setupButtons(redeemedRewardItem)
        }
    }

    /**
     * The primary button handles claiming. The secondary button shows at most one action, chosen
     * in the order transfer, retract, accept, so a reward flagged for several shows only the first
     * that applies.
     */
    private fun setupButtons(redeemedRewardItem: RedeemedReward) {
        mButtonContainer.show()

        if (redeemedRewardItem.isClaimable == true) {
            mButton1Layout.show()
            val claimLabel = redeemedRewardItem?.reward?.extraData?.claimLabel
            if (!claimLabel.isNullOrEmpty())
                mButton1Label.text = claimLabel
            else mButton1Label.text = getString(R.string.claim_label)

            // The click passes the whole redeemed reward to the claim screen.
            mButton1Layout.setOnClickListener { launchClaimFlow(redeemedRewardItem) }
        } else {
            mButton1Layout.hide()
        }

        if (redeemedRewardItem.isTransferable == true) {
            mButton2Layout.show()
            mButton2Icon.show()
            mButton2Label.text = getString(R.string.transfer_button_label)
            val icon = ContextCompat.getDrawable(mButton2Icon.context, R.drawable.icon_transfer)
            mButton2Icon.setImageDrawable(icon)
            mButton2Icon.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.loyalty_secondary_text_color
                )
            )

            mButton2Layout.setOnClickListener { launchTransferFlow(redeemedRewardItem) }
        } else if (redeemedRewardItem.isRetractable == true) {
            mButton2Layout.show()
            mButton2Icon.show()
            mButton2Label.text = getString(R.string.retract_button_label)
            val icon = ContextCompat.getDrawable(mButton2Icon.context, R.drawable.icon_retract)
            mButton2Icon.setImageDrawable(icon)
            mButton2Icon.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.loyalty_secondary_text_color
                )
            )

            mButton2Layout.setOnClickListener { launchRetractFlow(redeemedRewardItem) }
        } else if (redeemedRewardItem.isAcceptable == true) {
            mButton2Layout.show()
            mButton2Icon.show()
            mButton2Label.text = getString(R.string.accept_button_label)
            val icon = ContextCompat.getDrawable(mButton2Icon.context, R.drawable.icon_ribbon)
            mButton2Icon.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.loyalty_secondary_text_color
                )
            )
            mButton2Icon.setImageDrawable(icon)

            mButton2Layout.setOnClickListener { launchAcceptFlow(redeemedRewardItem) }
        } else {
            mButton2Layout.hide()
        }
    }

    private fun launchClaimFlow(redeemedReward: RedeemedReward) {
        val claimActivityIntent =
            RewardOperationsActivity.buildClaimIntent(
                this,
                redeemedReward,
                analyticsMajorRes,
                analyticsMinorRes,
            )

        // All four operations share one request code, so onActivityResult treats their results the
        // same way.
        startActivityForResult(claimActivityIntent, REWARD_REDEMPTION_REQUEST_CODE)
    }

    private fun launchTransferFlow(redeemedReward: RedeemedReward) {
        val transferActivityIntent =
            RewardOperationsActivity.buildTransferIntent(
                this,
                redeemedReward,
                analyticsMajorRes,
                analyticsMinorRes,
            )
        startActivityForResult(transferActivityIntent, REWARD_REDEMPTION_REQUEST_CODE)

    }

    private fun launchAcceptFlow(redeemedReward: RedeemedReward) {
        val acceptActivityIntent =
            RewardOperationsActivity.buildAcceptIntent(
                this,
                redeemedReward,
                analyticsMajorRes,
                analyticsMinorRes,
            )

        startActivityForResult(acceptActivityIntent, REWARD_REDEMPTION_REQUEST_CODE)
    }

    private fun launchRetractFlow(redeemedReward: RedeemedReward) {
        val retractActivityIntent =
            RewardOperationsActivity.buildRetractIntent(
                this, redeemedReward, analyticsMajorRes, analyticsMinorRes
            )

        startActivityForResult(retractActivityIntent, REWARD_REDEMPTION_REQUEST_CODE)
    }

    /**
     * For the operations request code, RESULT_OK with an updated object redraws the screen,
     * RESULT_OK with a null object closes it, and RESULT_OK without the extra leaves it as is. Any
     * other result code closes the activity. Purchase results are ignored, and all other codes go
     * to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REWARD_REDEMPTION_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null &&
                        data.hasExtra("Updated_Redeemed_Reward_Object")
                    ) {
                        val updatedRewardObject = if (Build.VERSION.SDK_INT >= 33) {
                            data.getSerializableExtra(
                                "Updated_Redeemed_Reward_Object",
                                RedeemedReward::class.java
                            )
                        } else {
                            // The extra key must match the one RewardOperationsActivity puts in
                            // its result intent, or the update is silently skipped.
                            data.getSerializableExtra("Updated_Redeemed_Reward_Object") as RedeemedReward
                        }

                        if (updatedRewardObject != null) {
                            setupRedeemedRewardView(updatedRewardObject)
                        } else finish()
                    }
                } else {
                    finish()
                }
            }
            REWARD_PURCHASE_REQUEST_CODE -> {
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Callers start this activity with a Serializable Reward or RedeemedReward and an optional
     * sponsor logo URL under these keys. The two request codes tell results apart in
     * onActivityResult.
     */
    companion object {
        const val REWARD_REDEMPTION_REQUEST_CODE = 1045
        const val REWARD_PURCHASE_REQUEST_CODE = 1145

        const val SPONSOR_LOGO = "reward sponsor logo"
        const val REDEEMED_REWARD = "redeemed reward item"
        const val REWARD_ITEM = "reward item"

    }

}
