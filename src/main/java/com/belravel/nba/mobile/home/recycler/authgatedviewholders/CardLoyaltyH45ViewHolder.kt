/*
 * Binds an achievement card from the first element of its data list when that element is a
 * LoyaltyAchievement. Otherwise it passes the card and the holder's adapter position to the loader
 * and returns. Each bind sets the analytics id from the achievement's uuid and then fills the text
 * fields. Points use a plural resource and completions a format string. The badge's image and
 * opacity both depend on the achievement, and the click action is set or cleared on every bind.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyAchievement
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * One achievement in detail: its badge, name, description, points and how often the fan completed
 * it; a tap follows its link. A card whose achievement has not come yet goes to the loader.
 */
class CardLoyaltyH45ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val badge: ImageView = itemView.findViewById(R.id.card_loyalty_achievement_badge)
    private val name: TextView = itemView.findViewById(R.id.card_loyalty_achievement_name)
    private val description: TextView = itemView.findViewById(R.id.card_loyalty_achievement_description)
    private val points: TextView = itemView.findViewById(R.id.card_loyalty_achievement_points)
    private val completions: TextView = itemView.findViewById(R.id.card_loyalty_achievement_completions)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val achievement = (card.data as? List<*>)?.firstOrNull() as? LoyaltyAchievement
        if (achievement == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, achievement.uuid))
        name.text = achievement.name
        description.text = achievement.description
        // getQuantityString picks the plural form from the points and also formats the number in,
        // so 1 and 5 can use different wording.
        points.text = context.resources.getQuantityString(R.plurals.cards_points, achievement.points, achievement.points)
        completions.text = context.getString(R.string.cards_completions, achievement.completions)
        // With no badge URL, any pending Picasso load into this recycled ImageView is cancelled
        // before clearing it, so a late image from an earlier bind cannot appear.
        if (!TextUtils.isEmpty(achievement.badgeImageUrl)) Picasso.get().load(achievement.badgeImageUrl).into(badge) else { Picasso.get().cancelRequest(badge); badge.setImageDrawable(null) }
        // Achievements never completed are drawn at 40% opacity; one completion or more shows the
        // badge fully.
        badge.alpha = if (achievement.completions > 0) 1f else 0.4f
        val url = achievement.link
        // An empty link clears the click action. Otherwise a tap resolves the link through
        // YCUrlResolver, and does nothing when no resolver is available.
        setCardOnClickAction(if (url.isEmpty()) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        name.setTextColor(color)
        points.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        description.setTextColor(color)
        completions.setTextColor(color)
    }
}
