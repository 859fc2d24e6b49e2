/*
 * Binds a switch to one boolean profile entry named by the card's "profileKey" data. Each toggle
 * is sent through BelravelAccountManager to either the SSO profile or the device profile,
 * depending on the card's content type. Success and failure both post ForceRefreshCardsListEvent,
 * so the list is rebuilt from whatever the server then holds. The bound card is kept in a field so
 * that the key and segment helpers read the current card. The tint setters only touch the drawable
 * that matches the current checked state.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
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
import com.belravel.nba.rockets.R

class CardG48ViewHolder(
    itemView: View,
    private val actionProvider: CardsActionProvider?,
    private val provider: MiscDataProvider?
) : BaseViewHolder(itemView) {

    /**
     * Set on each bind. It stays null until the first bind, and then both helpers return null or
     * "DEFAULT".
     */
    private var card: ShadowCard? = null

    private val pushTagTitle = itemView.findViewById<TextView>(R.id.card_push_tag_name)
    private val pushTagToggle = itemView.findViewById<SwitchCompat>(R.id.card_push_tag_toggle)

    private fun getProfileKey(): String? {
        return card?.additionalCardData?.get("profileKey")
    }

    /**
     * Order of choice: an explicit "profileSegment" wins, otherwise "USER" for a resolved preset
     * of G48, otherwise "DEFAULT". For example, a G48 card with no segment entry resolves to
     * "USER".
     */
    private fun getSegment(): String {
        card?.additionalCardData?.get("profileSegment")?.let { return it}
        if (card?.resolvedPreset == "G48") {
            return "USER"
        }
        return "DEFAULT"
    }

    override fun bind(card: ShadowCard) {

        this.card = card
        pushTagTitle.text = card.additionalCardData?.get("label")
        // The recycled holder's old listener is detached first, so restoring the checked state
        // below cannot send an update for the previous card.
        pushTagToggle.setOnCheckedChangeListener(null)

        val profileKey = getProfileKey()
        // isNullOrBlank treats a missing key, an empty key and a whitespace-only key alike.
        if (profileKey.isNullOrBlank()) {

            // if this card has no profile key just remove itself from the cards list
            actionProvider?.removeCardAtPosition(adapterPosition)
        }

        val profileData = Card.getProfileDataItem(card)
        // The value is compared in lowercase, so "TRUE" and "True" both check the switch. A
        // missing entry or any other text leaves it unchecked.
        val value = profileData?.get(getProfileKey())?.value?.lowercase()

        // update the UI
        pushTagToggle.isChecked = value == "true"

        // The lambda captures this bind's card, so the request goes to the card that was shown
        // when the user tapped.
        pushTagToggle.setOnCheckedChangeListener { _, isChecked ->
            pushTagToggle.isChecked = isChecked

            if (pushTagToggle.isChecked) {
                pushTagToggle.thumbDrawable
                    .setTint(card.style.getCardPrimaryTintTextColor(context))
                pushTagToggle.trackDrawable
                    .setTint(card.style.getCardPrimaryTintColor(context))
            } else {
                pushTagToggle.thumbDrawable
                    .setTint(card.style.getCardSecondaryTintTextColor(context))
                pushTagToggle.trackDrawable
                    .setTint(card.style.getCardSecondaryTintColor(context))
            }
            // Sends the new state. The tint above was already changed locally, before any response
            // arrives.
            updateProfileSetting(pushTagToggle.isChecked, card)
        }

        updateStyling(card.style)
    }


    private fun updateProfileSetting(checked: Boolean, card: ShadowCard) {

        val newProfileData = KeyValuePair(getProfileKey().orEmpty(), checked.toString())

        val listener = object : BelravelAccountManager.AccountRequestListener {
            // Both outcomes force a refresh, so on failure the reloaded list shows the server's
            // real value instead of the local toggle.
            override fun onSuccess(requestType: AccountRequestType?, result: Any?) {
                RxBus.getInstance().post(ForceRefreshCardsListEvent())
            }

            override fun onFailure(
                requestType: AccountRequestType?,
                responseCode: Int,
                errorResponse: SSOErrorResponse?
            ) {
                RxBus.getInstance().post(ForceRefreshCardsListEvent())
            }
        }

        // Any other content type sends no request, and only the local switch state changes.
        if (card.contentType == ContentType.SSOProfile) {
            // send the update Profile request via accounts
            BelravelAccountManager.updateProfileSegment(getSegment(), listOf(newProfileData), listener)
        } else if (card.contentType == ContentType.DeviceProfile) {
            // send the update DeviceProfile request via accounts
            BelravelAccountManager.updateDeviceProfileSegment(getSegment(),
                arrayListOf(newProfileData), listener)
        }

    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pushTagTitle.setTextColor(color)
    }
    override fun updateCardPrimaryTintColor(color: Int) {
        // The primary colors belong to the checked state, matching the tint the listener applies
        // when the switch is on.
        if (pushTagToggle.isChecked) {
            pushTagToggle.trackDrawable.setTint(color)
        }
    }
    override fun updateCardPrimaryTintTextColor(color: Int) {
        if (pushTagToggle.isChecked) {
            pushTagToggle.thumbDrawable.setTint(color)
        }
    }
    override fun updateCardSecondaryTintColor(color: Int) {
        // The secondary colors belong to the unchecked state, so they are skipped while the switch
        // is on.
        if (!pushTagToggle.isChecked) {
            pushTagToggle.trackDrawable.setTint(color)
        }
    }
    override fun updateCardSecondaryTintTextColor(color: Int) {
        if (!pushTagToggle.isChecked) {
            pushTagToggle.thumbDrawable.setTint(color)
        }
    }
    override fun updateCardTertiaryTintColor(color: Int) {}
}
