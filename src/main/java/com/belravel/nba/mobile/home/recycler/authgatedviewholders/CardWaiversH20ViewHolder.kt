/*
 * Shows one account's waiver status on a home card, or a prompt to add a sub-account when the item
 * has no account. bind asks the loader for data while the card has no waiver item, and binds and
 * styles only once an item is present, so a later bind fills the views. bindWaiverItem switches
 * between the waiver row and the sub-account row, and sets the status text, icons, tint, timestamp
 * and click target according to whether the account has signed. updateBackground gives every
 * container the same rounded, bordered drawable.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.getWaiverItem
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver
import com.belravel.nba.mobile.waivers.model.waivers.WaiverType
import com.belravel.nba.mobile.waivers.ui.AddSubAccountActivity
import com.belravel.nba.mobile.waivers.ui.WaiversActivity
import com.belravel.nba.rockets.R
import java.text.SimpleDateFormat
import java.util.Locale

class CardWaiversH20ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
): BaseViewHolder(itemView) {

    private val waiverContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.waivers_item_container)

    private val waiverStatusLabel: TextView = itemView.findViewById<TextView>(R.id.waiver_status_label)
    private val waiverStatusIcon: ImageView = itemView.findViewById<ImageView>(R.id.waiver_status_icon)
    /**
     * Captures the layout's original status colors, so an unsigned waiver can restore them after a
     * recycled holder was tinted for a signed one.
     */
    private val defaultStatusLabelColors = waiverStatusLabel.textColors
    private val waiverTimestampLabel: TextView = itemView.findViewById<TextView>(R.id.waiver_timestamp_label)

    private val waiverTypeIcon: ImageView = itemView.findViewById<ImageView>(R.id.waiver_type_icon)
    private val waiverTypeLabel: TextView = itemView.findViewById<TextView>(R.id.waiver_type_label)

    private val waiverAccountLabel: TextView = itemView.findViewById<TextView>(R.id.waiver_account_label)

    //Elements for adding subaccount
    private val subAccountContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.waivers_subaccount_container)
    private val subAccountLabelView: TextView = itemView.findViewById<TextView>(R.id.waiver_subaccount_label)
    private val addAubAccountIcon: ImageView = itemView.findViewById<ImageView>(R.id.waiver_subaccount_icon)

    override fun bind(card: ShadowCard) {
        // A missing item triggers a load for this adapter position. The check that follows binds
        // nothing until the data exists.
        if (card.getWaiverItem() == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
        }

        card.getWaiverItem()?.let { waiverItem ->
            bindWaiverItem(waiverItem, card)
            updateStyling(card.style)
        }
    }

    private fun bindWaiverItem(waiverItem: AccountWaiver?, card: ShadowCard) {
        waiverItem?.let {
            // The analytics minor type is built from the card's content type, id and carousel
            // position, with an empty final argument.
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                ""))
            if (it.account != null) {
                // With an account but no waiver, neither row's visibility is changed here.
                it.waiver?.let { waiver ->
                    waiverContainer.show()
                    subAccountContainer.hide()
                    waiverTypeLabel.text = waiver.title
                    waiverAccountLabel.text = it.account?.name

                    // Only a signed flag equal to false counts as unsigned. Every other result
                    // takes the completed branch.
                    if (it.account?.isSigned == false) {
                        waiverStatusIcon.setImageResource(R.drawable.icon_unchecked)
                        waiverStatusLabel.text = context.getString(R.string.waivers_incomplete)
                        waiverStatusLabel.setTextColor(defaultStatusLabelColors)
                        // Clearing the tint and hiding the timestamp undo state that a recycled
                        // holder may carry from a signed waiver.
                        waiverStatusIcon.clearColorFilter()

                        waiverTimestampLabel.hide()

                        // Open the waiver for signing
                        waiverContainer.setOnClickListener { _ ->
                            it.waiver?.let { clickedWaiver ->
                                val intent = WaiversActivity.buildIntent(context, it, "WAIVERS", clickedWaiver.id, "")
                                context.startActivity(intent)
                            }
                        }

                        updateBackground(
                            card.style.getCardBGColor(context),
                            card.style.getCardBorderColor(context),
                            card.style.cardCornerRadius.radiusInDp)

                    } else {
                        waiverStatusIcon.setImageResource(R.drawable.icon_check)
                        // Removing the listener stops a recycled row from still opening the
                        // signing screen once the waiver is signed.
                        waiverContainer.setOnClickListener(null)
                        waiverStatusLabel.text = context.getString(R.string.waivers_complete)
                        waiverStatusLabel.setTextColor(card.style.getCardSecondaryTintColor(context))

                        // formatDate yields an empty string for a null timestamp or a formatting
                        // failure, and that empty string hides the label below.
                        val signTimestamp = formatDate(it.account?.signedTimestamp)
                        if (!signTimestamp.isNullOrEmpty()) {
                            waiverTimestampLabel.show()
                            waiverTimestampLabel.text = context.getString(R.string.waivers_signed, signTimestamp)
                        } else {
                            waiverTimestampLabel.hide()
                        }

                        waiverStatusIcon.setColorFilter(card.style.getCardSecondaryTintColor(context))
                        // Signed waivers take the secondary tint as their border, while unsigned
                        // ones use the card's border color.
                        updateBackground(
                            card.style.getCardBGColor(context),
                            card.style.getCardSecondaryTintColor(context),
                            card.style.cardCornerRadius.radiusInDp)
                    }

                    // Waiver types other than these two leave the type icon unchanged.
                    when (WaiverType.fromString(waiver.type)) {
                        WaiverType.EVENT_WAIVER -> waiverTypeIcon.setImageResource(R.drawable.icon_edit)
                        WaiverType.DESIGNATED_DRIVER -> waiverTypeIcon.setImageResource(R.drawable.icon_vehicle)
                        else -> {}
                    }
                }

            } else {
                waiverContainer.hide()
                subAccountContainer.show()
            }

            //Add subaccount
            subAccountContainer.setOnClickListener { _ ->
                val intent = AddSubAccountActivity.buildIntent(context, it, "WAIVERS_ADD_SUBACCOUNT", "", "")
                context.startActivity(intent)
            }
        }
    }

    /**
     * The pattern gives a 12-hour time with an AM/PM marker, followed by year/month/day, formatted
     * with the US locale. Any exception is printed and turned into an empty string, the same
     * result as a null timestamp.
     */
    fun formatDate(timestamp: Long?): String {
        timestamp?.let {
            try {
                return DateFormatter.formatUnixTimestamp(it,
                    SimpleDateFormat("hh:mm aa yyyy/MM/dd", Locale.US))
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
        return ""
    }

    private fun updateBackground(cardBGColor: Int,
                                 cardBorderColor: Int,
                                 borderRadius: Int) {

        // Builds one rectangle from the background color, the border color, a border width of 2
        // and the radius in dp.
        val backgroundDrawable = GradientDrawable().getStyledRectangleDrawable(
            cardBGColor,
            cardBorderColor,
            2,
            borderRadius)

        // The dp radius is converted to pixels once and written as eight values, an x and y pair
        // for each of the four corners. The card view gets the same radius, so its corners match
        // the drawable.
        val radius = UiUtils.dpToPixels(borderRadius).toFloat()
        backgroundDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius,
            radius, radius, radius, radius)

        // One drawable instance is assigned to all three views, so a later change to it shows on
        // each of them.
        container?.background = backgroundDrawable
        waiverContainer.background = backgroundDrawable
        subAccountContainer.background = backgroundDrawable
        (itemView as CardView).radius = radius
    }
}
