package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.achievements.AchievementDetailActivity
import com.belravel.loyalty.model.achievement.Achievement
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class CardLoyaltyAchievementH21ViewHolder(itemView: View, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    private val achievementImage: ImageView = itemView.findViewById(R.id.card_loyalty_achievement_logo)
    private val achievementTitle: TextView = itemView.findViewById(R.id.card_loyalty_achievement_title)
    private val achievementPoints: TextView = itemView.findViewById(R.id.card_loyalty_achievement_points)
    private val expandIcon: ImageView = itemView.findViewById(R.id.card_expand_icon)
    private val parentContainer: ViewGroup = itemView.findViewById(R.id.card_parent_container)

    /**
     * No load is requested when the item is null; only styling runs. Styling runs after the data,
     * so its color filters apply on top of the bound content.
     */
    override fun bind(card: ShadowCard) {

        card.getLoyaltyAchievementItem()?.let {
            bindAchievementData(it, card)
        }

        val style = card.style
        updateStyling(style)
    }

    /**
     * A null achievement binds nothing and sets no click listener, so the views keep whatever was
     * shown before.
     */
    fun bindAchievementData(achievement: Achievement?, card: ShadowCard) {
        //Build out the H2.1 Card UI with the provided achievement
        if (achievement != null) {

            //Override the analytics reporter for this card with the type minor generated
            val analyticsTypeMinor = cardView.getRedesignAnalyticsReporter()
                .buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, "")
            // Replaces the card's analytics type minor with one built from content type, analytics
            // id and carousel position, with an empty last argument.
            overrideAnalyticsTypeMinor(analyticsTypeMinor)

            //Parse achievement extra data into usable object to build out the UI
            val extraData = achievement.getExtraData(achievement.extraDataJSONString)
            // A null extraData leaves the title text null.
            achievementTitle.text = extraData?.title

            //Points followed by the localized points label
            achievementPoints.text = "${achievement.points} ${context.getString(R.string.loyalty_points_label)}"

            //Conditionally render image element of card (not all achievements have an image to display)
            val imageUrl = extraData?.imageUrl
            // Visibility depends on extra data parsing and carrying a non-empty imageUrl.
            // Otherwise the view is hidden so a recycled row never shows a previous achievement's
            // image.
            if (extraData != null && !imageUrl.isNullOrEmpty()) {
                achievementImage.show()
                Picasso.get()
                    .load(imageUrl)
                    .into(achievementImage)
            } else {
                achievementImage.hide()
            }

            //Dispatch intent to achievement detail view
            parentContainer.setOnClickListener {
                val intent = Intent(context, AchievementDetailActivity::class.java)
                // These extra keys are plain string literals, and the receiving screen must read
                // the same strings. The title bar extra is added only when both the provider and
                // its data are non-null.
                intent.putExtra("achievement object", achievement)

                //Pass loyalty title bar data along to achievement detail screen
                this.provider?.getDynamicTitleBarData()?.let {
                    intent.putExtra("dynamic titlebar data", it)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        achievementTitle.setTextColor(color)
        achievementPoints.setTextColor(color)
    }

    override fun updateCardSecondaryTintColor(color: Int) {
        achievementImage.setColorFilter(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        expandIcon.setColorFilter(color)
    }

}
