/*
 * Lets a signed-in user type a voucher code on a home-feed card, redeems it through the loyalty
 * network layer and shows the outcome in a popup. Binding fills the labels from the card's extra
 * data, restores any code typed earlier at the same adapter position from a shared cache, and
 * wires the submit button. Submitting rejects an empty code, otherwise starts redemption in a
 * coroutine on the main thread and records the code in the cache; a successful response clears the
 * cache entry again. Coroutines run under parentJob, which is cancelled and replaced whenever the
 * view detaches.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT
import android.widget.EditText
import android.widget.TextView

import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R

import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.voucher.VoucherRedeemResponse
import com.belravel.loyalty.network.LoyaltyRequestUtil

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Construction fails with IllegalArgumentException when there is no cache provider or it holds no
 * H22 voucher cache.
 */
class CardLoyaltyVoucherH22ViewHolder(
    itemView: View,
    viewHolderCache: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?,
    val actionProvider: CardsActionProvider?
) : BaseViewHolder(itemView), CoroutineScope {

    /**
     * This is a getter rather than a stored value, so each launch picks up the current parentJob
     * even after a detach has swapped it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    private val voucherLabel: TextView = itemView.findViewById<TextView>(R.id.card_loyalty_voucher_label)
    internal val voucherInput: EditText = itemView.findViewById<EditText>(R.id.card_loyalty_voucher_input)
    private val voucherSubmitButton: TextView = itemView.findViewById<TextView>(R.id.card_loyalty_voucher_submit)
    private val spinnerContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.container_spinner_frame)
    private val spinner: ProgressSpinner = itemView.findViewById<ProgressSpinner>(R.id.item_spinner)

    /**
     * Replaced after every cancel, because a scope whose job is cancelled would not start new
     * coroutines.
     */
    private var parentJob: Job = Job()

    // Typed voucher codes per adapter position, kept across rebinds
    internal val voucherCache =
        viewHolderCache?.h22LoyaltyVoucherCache
            ?: throw IllegalArgumentException("Must provide voucher cache")

    override fun bind(card: ShadowCard) {
        // For an unauthenticated user the card is removed through the action provider, yet binding
        // still continues below during this call.
        if (!BelravelAccountManager.isUserAuthenticated()) actionProvider?.removeCardAtPosition(
            bindingAdapterPosition
        )

        updateStyling(card.style)
        bindLoyaltyVoucherCardData(card)
    }

    fun bindLoyaltyVoucherCardData(card: ShadowCard) {
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            faceType = card.contentType,
            faceId = card.analyticsId,
            cardRank = card.carouselPosition,
            ""
        ).also { overrideAnalyticsTypeMinor(it) }

        // The keyboard is shown only if one of the two focus requests succeeds.
        if (voucherInput.requestFocus() || voucherInput.requestFocusFromTouch()) {
            DLog.v("H22", "Has focus")
            showKeyboard()
        }

        // A missing cardLabel key leaves the label text unchanged.
        if (card.additionalCardData != null && !card.additionalCardData.isNullOrEmpty()) if (card.additionalCardData.containsKey(
                "cardLabel"
            )
        ) {
            voucherLabel.text = card.additionalCardData["cardLabel"]
        }

        // The button text follows the same rule with buttonLabel.
        if (card.additionalCardData != null && !card.additionalCardData.isNullOrEmpty()) if (card.additionalCardData.containsKey(
                "buttonLabel"
            )
        ) {
            voucherSubmitButton.text = card.additionalCardData["buttonLabel"]
        }

        // Only a non-empty cached code is written back; otherwise the field keeps whatever it
        // already shows.
        if (voucherCache.containsKey(bindingAdapterPosition) && !voucherCache[bindingAdapterPosition].isNullOrEmpty()) {
            DLog.v("H22: Fetch value from cache")
            voucherInput.setText(voucherCache[bindingAdapterPosition], TextView.BufferType.EDITABLE)
        }

        // The spinner is shown before validation, so every path through submitVoucher has to hide
        // it again.
        voucherSubmitButton.setOnClickListener {
            hideKeyboard()
            showSpinner()
            submitVoucher()
        }
    }

    private fun submitVoucher() {
        if (voucherInput.text.toString().isEmpty()) {
            hideSpinner()
            showPopup(
                context.getString(R.string.invalid_voucher_popup_title),
                context.getString(R.string.invalid_voucher_popup_message)
            )
            return
        }

        // launch only schedules the request on the main dispatcher, so the cache write and
        // hideSpinner below run before any response arrives. The spinner therefore disappears
        // right away, and the code stays cached until a success removes it.
        redeemVoucher(voucherInput.text.toString())
        voucherCache[bindingAdapterPosition] = voucherInput.text.toString()
        hideSpinner()
    }

    private fun redeemVoucher(code: String) {
        launch(Dispatchers.Main) {
            when (val response = LoyaltyRequestUtil.redeemVoucher(code)) {
                is VoucherRedeemResponse -> {
                    // On success the server message is shown, then the field and its cached code
                    // are cleared so a rebind starts empty.
                    showPopup("", response.message)
                    voucherInput.setText("")
                    voucherCache.remove(bindingAdapterPosition)
                }

                else -> {
                    // Every result that is not a VoucherRedeemResponse is handled as a
                    // LoyaltyAPIError, whose title and message go to the popup.
                    val error = response as LoyaltyAPIError
                    showPopup(error.mTitle, error.mMessage)
                }
            }
        }
    }

    private fun showKeyboard() {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(voucherInput, SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(voucherInput.windowToken, 0)
    }

    /**
     * Without a popup nothing is shown. A null title falls back to the h22_text_label string, and
     * a null message becomes empty.
     */
    internal fun showPopup(title: String?, message: String?) {
        if (popup != null) {
            popup.showMessagePopup(
                title ?: context.getString(R.string.h22_text_label),
                message ?: ""
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops a pending redemption from touching this holder's views after it leaves
        // the window.
        parentJob.cancel(CancellationException("H22 Card VH detached/destroyed"))
        parentJob = Job()
        voucherInput.clearFocus()
        hideKeyboard()
    }

    private fun showSpinner() {
        spinnerContainer.show()
        spinner.startAnimation()
    }

    private fun hideSpinner() {
        spinnerContainer.hide()
        spinner.stopAnimation()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        voucherLabel.setTextColor(color)
        voucherInput.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        voucherInput.setHintTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        voucherSubmitButton.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The button gets the tint for both colour arguments, while the input pairs white with the
        // tint; both use the same numeric arguments.
        voucherSubmitButton.background =
            GradientDrawable().getStyledRectangleDrawable(
                color,
                color,
                1,
                5
            )

        voucherInput.background =
            GradientDrawable().getStyledRectangleDrawable(
                Color.WHITE,
                color,
                1,
                5
            )
    }
}
