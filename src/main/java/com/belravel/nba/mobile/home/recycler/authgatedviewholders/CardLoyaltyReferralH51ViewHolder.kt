/*
 * A recycler view holder for a loyalty referral card, where a signed-in user types a recipient
 * email and submits it. bind asks for the card to be removed if the user is not authenticated,
 * applies the card style, then wires the input's text, focus and editor-action listeners. Typed
 * text is mirrored into a shared cache keyed by adapter position, so a rebound card can restore
 * it. The submit button gets a click listener only while the text is non-empty. Clicking it hides
 * the keyboard, shows a spinner and launches a main-dispatcher coroutine that sends the request
 * and renders success or error.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.loyalty.model.referral.UserReferralRequest
import com.belravel.loyalty.model.referral.UserReferralResponse
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.util.urlresolver.resolvers.SnackbarResolver
import com.belravel.nba.rockets.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Construction throws IllegalArgumentException when no cache provider is given. The holder is its
 * own CoroutineScope and also the TextWatcher attached to the input.
 */
class CardLoyaltyReferralH51ViewHolder(itemView: View, viewHolderCache: ViewHolderCacheProvider?, val actionProvider: CardsActionProvider?) :
    BaseViewHolder(itemView), CoroutineScope, TextWatcher {

    private val referralLabel = itemView.findViewById<TextView>(R.id.card_referral_label)
    internal val referralInput = itemView.findViewById<EditText>(R.id.card_referral_input)
    internal val referralInputIcon = itemView.findViewById<ImageView>(R.id.card_referral_icon)
    private val referralSubmitButton = itemView.findViewById<TextView>(R.id.card_referral_submit)
    private val spinnerContainer = itemView.findViewById<ViewGroup>(R.id.container_spinner_frame)
    private val spinner = itemView.findViewById<ProgressSpinner>(R.id.item_spinner)

    /**
     * Set at the start of bind. The lazy colors, setCardUIToInactive and the error branch all read
     * it, so calling them before bind throws UninitializedPropertyAccessException.
     */
    lateinit var style: Style

    /**
     * Maps adapter position to the text typed in that card. Entries are removed when the text
     * becomes empty or the card is reset, so only non-empty text is kept.
     */
    private val referralCache: MutableMap<Int, String>

    /**
     * Lazy, so the 60%-alpha color is computed once from the style seen at first use. Later binds
     * with a different style keep the first values, and so does the 20%-alpha pair below.
     */
    private val inputOverlayColor by lazy { UiUtils.updateAlpha(style.getCardPrimaryTextColor(context), 0.6f) }
    private val buttonOverlayBgColor by lazy { UiUtils.updateAlpha(style.getCardPrimaryTintColor(context), 0.2f) }
    private val buttonOverlayTextColor by lazy { UiUtils.updateAlpha(style.getCardPrimaryTintTextColor(context), 0.2f) }
    internal val errorColor = ContextCompat.getColor(context, android.R.color.holo_red_dark)

    /**
     * A var because redeemReferral swaps in a fresh Job once this one has been cancelled.
     */
    private var parentJob = Job()

    /**
     * All launches run on the main thread under parentJob, so cancelling it in
     * onDetachedFromWindow cancels any request still in flight.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    init {
        if (viewHolderCache == null)
            throw IllegalArgumentException("Must provide voucher cache")

        referralCache = viewHolderCache.getH51LoyaltyReferralCache()
    }

    override fun bind(card: ShadowCard) {

        // Removal is only requested; binding still continues below with the same card.
        if(!BelravelAccountManager.isUserAuthenticated()){
            actionProvider?.removeCardAtPosition(bindingAdapterPosition)
        }

        // Must come before updateStyling and the data binding, since both can reach code that
        // reads style.
        style = card.style

        updateStyling(card.style)

        bindLoyaltyReferralCardData(card)

    }

    private fun bindLoyaltyReferralCardData(item: ShadowCard){

        cardView.redesignAnalyticsReporter.apply {
            val analyticsTypeMinor = buildAnalyticsTypeMinor(
                item.contentType,
                item.analyticsId,
                item.carouselPosition,
                ""
            )
            // Replaces the holder's analytics minor type, built with an empty fourth argument.
            this@CardLoyaltyReferralH51ViewHolder.overrideAnalyticsTypeMinor(analyticsTypeMinor)
        }

        //
        // Set 'hint' text...
        //
        if (!item.additionalCardData.isNullOrEmpty() && item.additionalCardData.containsKey("promptText")) {
            referralInput.hint = item.additionalCardData["promptText"]
        }

        //
        // Set listeners to handle changed in field and submit logic...
        //
        referralInput.addTextChangedListener(this@CardLoyaltyReferralH51ViewHolder)

        // Gaining focus switches to full-opacity colors and, if the clear icon is showing, tints
        // it and makes it reset the card. Losing focus only hides the keyboard and leaves the
        // colors as they are.
        referralInput.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                DLog.v("H51", "Has focus")
                setCardUIToActive()
                if (referralInputIcon.isVisible) {
                    referralInputIcon.setBackgroundResource(R.drawable.icon_clear)
                    referralInputIcon.background.setTint(item.style.getCardPrimaryTextColor(context))
                    referralInputIcon.setOnClickListener {
                        setCardUIToInactive()
                    }
                }
                showKeyboard()
            }
            else
                hideKeyboard()
        }

        // The GO action reuses the submit button's click path. With empty text the button has no
        // listener, so nothing is sent. Returning false lets the default editor handling continue.
        referralInput.setOnEditorActionListener { _, actionId, _ ->
            //
            // Send API request when keyboard action button clicked.
            //
            if (actionId == EditorInfo.IME_ACTION_GO) {
                referralSubmitButton.callOnClick()
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener false
        }

        //
        // Set Title text...
        //
        if (!item.additionalCardData.isNullOrEmpty() && item.additionalCardData.containsKey("title")) {
            referralLabel.text = item.additionalCardData["title"]
        }

        //
        // Set Button Label Text...
        //
        if (!item.additionalCardData.isNullOrEmpty() && item.additionalCardData.containsKey("buttonLabel")) {
            referralSubmitButton.text = item.additionalCardData["buttonLabel"]
        }

        // setText fires onTextChanged through the watcher attached above, which re-caches the text
        // and enables the submit button. The early return skips the reset below, which would
        // otherwise clear the restored text.
        if (referralCache.containsKey(bindingAdapterPosition) && referralCache[bindingAdapterPosition].isNullOrEmpty().not()) {
            DLog.v("H51", "Fetch value from cache")
            referralInput.setText(referralCache[bindingAdapterPosition], TextView.BufferType.EDITABLE)

            show(referralInputIcon)
            referralInputIcon.setBackgroundResource(R.drawable.icon_clear)
            referralInputIcon.setOnClickListener {
                setCardUIToInactive()
            }
            return
        }

        // With nothing cached, the card starts in its muted, empty state.
        setCardUIToInactive()
    }

    override fun afterTextChanged(emailString: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Empty text removes the cache entry and disables submission. Non-empty text caches it, shows
     * the clear icon once and installs the submit listener.
     */
    override fun onTextChanged(emailString: CharSequence?, start: Int, before: Int, count: Int) {

        //
        // Clean up once input text removed...
        //
        if (emailString.isNullOrEmpty()) {
            referralCache.remove(bindingAdapterPosition)
            referralSubmitButton.isClickable = false
            referralSubmitButton.setOnClickListener(null)
            return
        }

        // Reads the field's current text rather than the callback argument. Both hold the same
        // content at this point.
        referralCache[bindingAdapterPosition] = referralInput.text.toString()

        //
        // Render card interactive
        //
        if (!referralInputIcon.isVisible) {
            show(referralInputIcon)
            referralInputIcon.setBackgroundResource(R.drawable.icon_clear)
            referralInputIcon.background.setTint(style.getCardPrimaryTextColor(context))
            referralInputIcon.setOnClickListener {
                setCardUIToInactive()
            }
        }

        // The listener is reinstalled on every change, but it reads the field only when clicked,
        // so it always submits the latest text.
        referralSubmitButton.isClickable = true
        referralSubmitButton.setOnClickListener {
            hideKeyboard()
            showSpinner()
            submitReferral()
        }
    }

    private fun submitReferral() {

        // redeemReferral only launches the coroutine and returns at once, so the cache write below
        // runs before any response arrives.
        redeemReferral(referralInput.text.toString())

        //
        // Save input to cache
        referralCache[bindingAdapterPosition] = referralInput.text.toString()

    }

    private fun redeemReferral(referralEmail: String) {
        // A Job cancelled on detach would cancel every new child at once. Replacing it lets a
        // reattached holder submit again.
        if (parentJob.isCancelled) parentJob = Job()
        launch(Dispatchers.Main) {

            val request = UserReferralRequest().apply { recipientEmail = referralEmail }
            // Any result that is not a UserReferralResponse is cast to LoyaltyAPIError in the else
            // branch.
            when (val response = LoyaltyRequestUtil.submitUserReferral(request)) {
                is UserReferralResponse -> {

                    SnackbarResolver.showSnackbar(response.message, context)
                    // Success resets the card, which clears the typed email and its cache entry.
                    setCardUIToInactive()
                }
                else -> {
                    val error = response as LoyaltyAPIError
                    //
                    // Show the error message from the server, if any.
                    error.mMessage?.let { SnackbarResolver.showSnackbar(it, context) }
                    // On error the text stays for editing. The icon becomes an alert, and the
                    // border is drawn like the active state but with errorColor in place of the
                    // tint color.
                    referralInputIcon.setBackgroundResource(R.drawable.icon_alert)
                    referralInputIcon.background.setTint(errorColor)
                    referralInput.background = getStyledRectangleDrawable(
                        GradientDrawable(),
                        style.getCardBGColor(
                            context
                        ),  errorColor, 3, 5)
                }
            }
            // Runs after either branch, so the spinner is hidden and focus cleared whatever the
            // outcome.
            referralInput.clearFocus()
            hideSpinner()
        }
    }

    /*
       Method that renders the UI to a standard, disabled state...
     */
    internal fun setCardUIToInactive() {
        // Muted 60%/20% alpha colors mark the idle state. Clearing the text below fires
        // onTextChanged with empty input, which already drops the cache entry and the click
        // listener. The explicit removals then repeat that work.
        referralInput.background = getStyledRectangleDrawable(GradientDrawable(), style.getCardBGColor(context),  inputOverlayColor, 1, 5)
        referralInput.setTextColor(inputOverlayColor)
        referralInput.setHintTextColor(inputOverlayColor)

        referralSubmitButton.background = getStyledRectangleDrawable(GradientDrawable(), buttonOverlayBgColor,  buttonOverlayBgColor, 0, 5)
        referralSubmitButton.setTextColor(buttonOverlayTextColor)

        hide(referralInputIcon)
        referralInputIcon.setOnClickListener(null)

        referralInput.text.clear()
        referralSubmitButton.isClickable = false
        referralSubmitButton.setOnClickListener(null)

        referralCache.remove(bindingAdapterPosition)
        referralInput.clearFocus()
    }

    /*
       Method that renders the UI to an active state...
     */
    private fun setCardUIToActive() {
        // Only recolors the card. The submit button still stays unclickable until onTextChanged
        // sees non-empty text.
        referralInput.background = getStyledRectangleDrawable(GradientDrawable(), style.getCardBGColor(context),  style.getCardPrimaryTintColor(context), 3, 5)
        referralInput.setTextColor(style.getCardPrimaryTextColor(context))
        referralInput.setHintTextColor(style.getCardPrimaryTextColor(context))

        referralSubmitButton.background = getStyledRectangleDrawable(GradientDrawable(), style.getCardPrimaryTintColor(context),  style.getCardPrimaryTintColor(context), 0, 5)
        referralSubmitButton.setTextColor(style.getCardPrimaryTintTextColor(context))
    }

    private fun showKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            referralInput,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            referralInput.windowToken,
            0
        )
    }

    /**
     * Cancelling first stops a pending request from touching views after detach. The spinner is
     * hidden because the cancelled coroutine never reaches its own hideSpinner.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        parentJob.cancel(CancellationException("H51 Card VH detached/destroyed"))
        referralInput.clearFocus()
        hideKeyboard()
        hideSpinner()
    }

    private fun showSpinner(){
        show(spinnerContainer)
        spinner.startAnimation()
    }

    private fun hideSpinner(){
        hide(spinnerContainer)
        spinner.stopAnimation()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        referralInput.setTextColor(color)
        referralInput.setHintTextColor(color)
        // Only tints when the icon is visible, since a hidden icon's background is not updated
        // here.
        if(referralInputIcon.isVisible) referralInputIcon.background.setTint(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        referralLabel.setTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        referralSubmitButton.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Paints the button at full color whatever the card's active or inactive state.
        referralSubmitButton.background = getStyledRectangleDrawable(GradientDrawable(), color,  color, 1, 5)
    }
}
