/*
 * Binds a switch to a push notification tag taken from Card.getPushToggleItem. On a toggle, an
 * unregistered device goes through PushNotificationHelper's permission check, and a registered one
 * updates the tag directly. In both cases this holder is passed as the RegistrationListener. On a
 * successful update it fires an integration event, reapplies the tint and reattaches the listener.
 * On an error it shows a popup and flips the switch back without triggering another update. Four
 * color fields are filled by the style setters and applied by updatePushToggleColorOnCheck.
 * Carousel and Grid cards get their constraints rearranged.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.Popup
import com.belravel.common.integration.IntegrationEventManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.utils.PushNotificationHelper
import com.belravel.nba.rockets.R

/***
 * CardPushToggleG55ViewHolder
 * A toggle card for enabling or disabling a push notification tag.
 */
class CardPushToggleG55ViewHolder(itemView: View, private val provider: MiscDataProvider?) :
    BaseViewHolder(itemView), BetterC2DMManager.RegistrationListener {

    private val pushTagTitle = itemView.findViewById<FontTextView>(R.id.card_push_tag_name)
    private val pushTagToggle = itemView.findViewById<SwitchCompat>(R.id.card_push_tag_toggle)

    private val pushPermissionHelper = PushNotificationHelper()
    /**
     * The last listener is kept so the callbacks can detach it while changing state and then
     * reattach the same one.
     */
    private var currentToggleListener: CompoundButton.OnCheckedChangeListener? = null

    private var primaryTintColor = context.resources.getColor(R.color.cards_tint_primary_color)
    private var secondaryTintColor = context.resources.getColor(R.color.cards_tint_secondary_color)
    private var primaryTintTextColor = context.resources.getColor(R.color.cards_primary_tint_text_color)
    private var secondaryTintTextColor = context.resources.getColor(R.color.cards_secondary_tint_text_color)

    override fun bind(card: ShadowCard) {

        if (Card.getPushToggleItem(card) != null) {

            val pushToggleItem = Card.getPushToggleItem(card) ?: return
            val tag_id = pushToggleItem.tag_id
            pushTagTitle.text = pushToggleItem.description
            // Detaching first means setting the stored enabled state cannot fire a tag update,
            // whether from this bind's listener or a recycled one.
            pushTagToggle.setOnCheckedChangeListener(null)
            pushTagToggle.isChecked = pushToggleItem.enabled

            val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (!BetterC2DMManager.isRegistered()) {
                    pushPermissionHelper.checkNotificationPermission(
                        tag_id!!,
                        isChecked,
                        context,
                        provider,
                        this
                    )
                } else {
                    pushPermissionHelper.updatePushTag(tag_id!!, isChecked, this)
                }
            }

            currentToggleListener = listener
            pushTagToggle.setOnCheckedChangeListener(listener)
        }

        updateLayoutBasedOnCardType(card.cardType)
        updateStyling(card.style)
        // Runs after updateStyling so that colors recorded by the setters during styling are the
        // ones applied.
        updatePushToggleColorOnCheck()

    }

    private fun updatePushToggleColorOnCheck() {
        // When checked, the track and thumb use the primary pair. When unchecked, they use the
        // secondary pair.
        if (pushTagToggle.isChecked) {
            pushTagToggle.trackDrawable.setTint(primaryTintColor)
            pushTagToggle.thumbDrawable.setTint(primaryTintTextColor)
        } else {
            pushTagToggle.trackDrawable.setTint(secondaryTintColor)
            pushTagToggle.thumbDrawable.setTint(secondaryTintTextColor)
        }
    }

    private fun updateLayoutBasedOnCardType(cardType: CardType) {
        // Other card types keep the constraints from the inflated layout.
        if (cardType == CardType.Carousel || cardType == CardType.Grid) {
            pushTagTitle.maxLines = 2  //allow two lines for text

            // adjust constraints
            val constraintSet = ConstraintSet()
            // Cloning copies the container's current constraints. The clears then drop the
            // side-by-side links before the new ones are added.
            constraintSet.clone(container as ConstraintLayout)
            constraintSet.clear(R.id.card_push_tag_toggle, ConstraintSet.TOP)
            constraintSet.clear(R.id.card_push_tag_toggle, ConstraintSet.END)
            constraintSet.clear(R.id.card_push_tag_name, ConstraintSet.END)
            constraintSet.clear(R.id.card_push_tag_name, ConstraintSet.BOTTOM)

            // The toggle moves under the title: 2dp from the parent's start, 12dp below the title.
            // The title then runs to 12dp from the parent's end.
            constraintSet.connect(
                R.id.card_push_tag_toggle,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                UiUtils.dpToPixels(2)
            )

            constraintSet.connect(
                R.id.card_push_tag_toggle,
                ConstraintSet.TOP,
                R.id.card_push_tag_name,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPixels(12)
            )

            constraintSet.connect(
                R.id.card_push_tag_name,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                UiUtils.dpToPixels(12)
            )

            (container as? ConstraintLayout)?.let { constraintSet.applyTo(it) }
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pushTagTitle.setTextColor(color)
    }
    override fun updateCardPrimaryTintColor(color: Int) {
        // The color setters only store values. They appear on the switch the next time
        // updatePushToggleColorOnCheck runs.
        primaryTintColor = color
    }
    override fun updateCardSecondaryTintColor(color: Int) {
        secondaryTintColor = color
    }
    override fun updateCardPrimaryTintTextColor(color: Int) {
        primaryTintTextColor = color
    }
    override fun updateCardSecondaryTintTextColor(color: Int) {
        secondaryTintTextColor = color
    }

    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode?) {}

    override fun onRegistrationError(code: BetterC2DMManager.C2DMCode?) {}

    /**
     * Reports the tag data to IntegrationEventManager after a successful update.
     */
    override fun onSettingsUpdateSuccess() {
        IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData())

        // Re-apply color after the tag update
        updatePushToggleColorOnCheck()

        /* Re-set the listener after the tag update
        * */
        pushTagToggle.post {
            pushTagToggle.setOnCheckedChangeListener(null)
            pushTagToggle.setOnCheckedChangeListener(currentToggleListener)
            updatePushToggleColorOnCheck()
        }
    }

    override fun onSettingsUpdateError() {

        // The popup appears only when the provider and its activity reference are both present.
        // The revert below happens either way.
        provider?.activityRef?.let { activity ->
            Popup.popup(activity,
                activity.getString(R.string.push_error_title),
                activity.getString(R.string.push_error_message)
            )
        }

        // revert the UI.
        pushTagToggle.post {
            pushTagToggle.setOnCheckedChangeListener(null)
            // The state is flipped with the listener detached, so the revert does not send another
            // tag update.
            pushTagToggle.isChecked = !pushTagToggle.isChecked
            pushTagToggle.setOnCheckedChangeListener(currentToggleListener)

            updatePushToggleColorOnCheck()
        }
    }
}
