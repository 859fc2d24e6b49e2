/*
 * Binds a card that edits one profile value. It reads the profile key, label and segment from the
 * card's additionalCardData and fills the input with the value already stored for that key. Save
 * sends the trimmed text as a single key/value pair through BelravelAccountManager: DeviceProfile
 * cards write to the device profile and all others to the profile segment, with "USER" as the
 * default segment. A successful save posts ForceRefreshCardsListEvent on RxBus, and a failure puts
 * an error on the input. A card with no usable key asks to be removed instead of binding.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.accounts.api.AccountRequestType
import com.belravel.common.android.accounts.api.base.SSOErrorResponse
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R

/**
 * Edits the profile values the card names: the profile key is additionalCardData "key", its label
 * "label" and its segment "segment". The save button sends the typed value as G48 sends its toggle
 * (the device profile for DeviceProfile cards, the SSO profile otherwise) and the list refreshes. A
 * card with no key asks the list to drop it.
 */
class DeviceProfileEditCardG44ViewHolder(
    parent: ViewGroup,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val actionProvider: CardsActionProvider?,
    private val provider: MiscDataProvider?
) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_device_profile_edit_g44, parent, false)) {

    private val label: TextView = itemView.findViewById(R.id.card_profile_edit_label)
    private val input: EditText = itemView.findViewById(R.id.card_profile_edit_input)
    private val save: TextView = itemView.findViewById(R.id.card_profile_edit_save)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val key = card.additionalCardData?.get("key")
        // Null, empty and whitespace-only keys all count as missing, and binding stops before any
        // view is filled.
        if (key.isNullOrBlank()) {
            actionProvider?.removeCardAtPosition(bindingAdapterPosition)
            return
        }
        // When no label is given the raw key is shown, so a key "favTeam" with no "label" shows
        // "favTeam".
        label.text = card.additionalCardData?.get("label") ?: key
        // Every bind overwrites the field, and it is left empty when the profile or the key is
        // absent.
        input.setText(Card.getProfileDataItem(card)?.get(key)?.value ?: "")
        save.setOnClickListener {
            // The pair is built when the button is clicked, so it carries whatever is typed then,
            // trimmed; an empty field sends an empty value.
            val value = KeyValuePair(key, input.text.toString().trim())
            // The segment is also read at click time, so it follows the card that was bound last.
            val segment = card.additionalCardData?.get("segment") ?: "USER"
            val listener = object : BelravelAccountManager.AccountRequestListener {
                override fun onSuccess(requestType: AccountRequestType?, result: Any?) {
                    RxBus.getInstance().post(ForceRefreshCardsListEvent())
                }

                override fun onFailure(requestType: AccountRequestType?, responseCode: Int, errorResponse: SSOErrorResponse?) {
                    // The error is set through input.post, so it is applied on the view's UI
                    // thread whichever thread makes the callback.
                    input.post { input.error = "Could not save. Please try again." }
                }
            }
            // The device profile call takes an ArrayList, while the profile segment call takes a
            // plain list.
            if (card.contentType == ContentType.DeviceProfile) {
                BelravelAccountManager.updateDeviceProfileSegment(segment, arrayListOf(value), listener)
            } else {
                BelravelAccountManager.updateProfileSegment(segment, listOf(value), listener)
            }
        }
    }

    /**
     * The input uses the label's primary text colour, so the typed text matches the card theme.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        label.setTextColor(color)
        input.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        save.setBackgroundColor(color)
    }
}
