/*
 * Fills one leaderboard row card with a user's score, headshot, name and rank. It applies the card
 * style first, then either asks the loader for the missing leaderboard user or binds the user it
 * already has. If the row's user id matches the signed-in account's id, the row is highlighted
 * with the style's secondary and tertiary colors and the decorator view is shown. The update*
 * overrides map the style's color roles onto this row's rank badge, score, name and decorator.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardUser
import com.belravel.nba.rockets.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.Locale

class CardLeaderboardUserG37(itemView: View, private val loader: RecyclerViewDataLoader?): BaseViewHolder(itemView) {
    private val userScore: FontTextView = itemView.findViewById(R.id.card_user_score)
    private val userHeadshot: CircleImageView = itemView.findViewById(R.id.card_user_headshot)
    private val userName: FontTextView = itemView.findViewById(R.id.card_user_name)
    private val userRank: FontTextView = itemView.findViewById(R.id.card_user_rank)
    private val decorator: View = itemView.findViewById(R.id.card_user_decorator)

    override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)
        // View holders are recycled, so the decorator is hidden on every bind. Only the
        // highlighted signed-in row shows it again.
        decorator.visibility = View.GONE

        // With no user item yet, the loader (if any) is asked to fetch data for this adapter
        // position, and bind stops. The text views keep whatever they showed before.
        if (card.getLeaderboardUserItem() === null) {
            loader?.loadDataFor(card, adapterPosition)
            return
        }

        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        card.getLeaderboardUserItem()?.let {
            bindUserData(it, card.style)
        }
    }

    /**
     * Score and rank are formatted with the device locale's number format, so a score of 12345
     * shows as "12,345" under a US locale. A missing headshot URL falls back to the bundled
     * placeholder.
     */
    private fun bindUserData(userData: LeaderboardUser, style: Style) {
        // Highlight the row belonging to the signed-in user
        if (BelravelAccountManager.isUserAuthenticated() && !BelravelAccountManager.getYinzId().isNullOrBlank() && userData.userId == BelravelAccountManager.getYinzId()) {
            // The rank badge's existing background drawable is tinted with the secondary tint
            // color and set back on the view, so its shape is kept and only its color changes.
            val background: Drawable = userRank.background
            background.setTint(style.getCardSecondaryTintColor(context))
            userRank.background = background
            userRank.setTextColor(style.getCardSecondaryTintTextColor(context))

            userName.setTextColor(style.getCardTertiaryTextColor(context))
            userScore.setTextColor(style.getCardTertiaryTextColor(context))

            decorator.show()

            // The background and border are repainted only when the style has no background image
            // URL, so a configured image is not covered by a flat color.
            if (style.cardBackgroundImageUrl.isEmpty()){
                updateBackgroundAndBorderColor(
                    style.getCardTertiaryTintTextColor(context),
                    style.getCardBorderColor(context),
                    style.cardTopLeftCornerRadiusInDp,
                    style.cardTopRightCornerRadiusInDp,
                    style.cardBottomRightCornerRadiusInDp,
                    style.cardBottomLeftCornerRadiusInDp
                )
            }
        }

        // Set user score
        userScore.text = NumberFormat.getNumberInstance(Locale.getDefault()).format(userData.score)

        // Load user headshot, fallback to generic user image
        if (userData.headshotImageUrl.isEmpty()) {
            // An empty URL loads the placeholder drawable through Glide instead, so a recycled row
            // never keeps the previous user's photo.
            Glide
                .with(context)
                .load(R.drawable.hi_res_player_profile_placeholder)
                .into(userHeadshot)
        } else {
            Glide
                .with(context)
                .load(userData.headshotImageUrl)
                .into(userHeadshot)
        }

        // Set user name
        userName.text = userData.name

        // Set user rank
        userRank.text = NumberFormat.getNumberInstance(Locale.getDefault()).format(userData.rank)
    }

    /**
     * This uses the same tint-and-reassign step as the highlight path, but with the primary tint
     * color.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        val background: Drawable = userRank.background
        background.setTint(color)
        userRank.background = background
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        userScore.setTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        userRank.setTextColor(color)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        userName.setTextColor(color)
    }

    /**
     * The decorator is colored through its background because it is a plain View with no text.
     */
    override fun updateCardTertiaryTintColor(color: Int) {
        decorator.setBackgroundColor(color)
    }
}
