/*
 * Binds a loyalty achievements card: a header with an optional title, collapse icon and progress
 * bar, above a grid of achievement badges. bind either asks the loader to fetch achievement data
 * for the card's position or, when the card already carries that data, reads flags from the card's
 * extra data, restores the grid's collapsed state and fills the grid. Collapsed state lives in a
 * map shared through the view holder cache and keyed by adapter position, so it outlives
 * recycling. collapseGrid writes that map only while the card is collapsable. filterAchievements
 * also sets the progress text and bar as a side effect, before the grid is built.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyAchievement
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardLoyaltyH48ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    viewHolderCache: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    private val achievementHeader: ViewGroup = itemView.findViewById(R.id.achievement_header)
    private val achievementGrid: ViewGroup = itemView.findViewById(R.id.achievement_grid)
    private val achievementGroupTitle: FontTextView = achievementHeader.findViewById(R.id.achievement_group_title)
    private val completedStatus: FontTextView = achievementHeader.findViewById(R.id.achievement_completed_status)
    private val achievementProgressBar: LinearProgressIndicator = achievementHeader.findViewById(R.id.achievement_progress_bar)
    private val collapseIcon: ImageView = achievementHeader.findViewById(R.id.achievement_collapse_icon)
    /**
     * Shared with other holders through the cache provider, this maps an adapter position to
     * whether its grid is collapsed.
     */
    private val collapseStateCache: MutableMap<Int, Boolean>

    /**
     * Both flags are set again on every bind from the card's extra data. The header click listener
     * reads them later.
     */
    private var isProgressBarEnabled = false
    private var isCollapsable = false

    init {
        // Construction throws when no cache provider is given, since collapse state cannot be kept
        // without it.
        requireNotNull(viewHolderCache) { "Must provide collapse state cache" }
        collapseStateCache = viewHolderCache.cardCollapseStateCache
    }

    override fun bind(card: ShadowCard) {
        // With no achievement data yet, the loader is asked to fetch it for this position and
        // nothing else is bound until a later bind. Styling is applied either way.
        if (Card.getLoyaltyProgramAchievements(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getLoyaltyProgramAchievements(card)?.let { bindLoyaltyAchievements(it, card) }
        }
        updateStyling(card.style)
    }

    private fun bindLoyaltyAchievements(data: LoyaltyProgramAchievements, card: ShadowCard)  {
        if (card.additionalCardData.containsKey("title")) {
            // A title value that is not a string gives null text, so the title shows empty.
            achievementGroupTitle.text = (card.additionalCardData["title"] as? String)
            achievementGroupTitle.show()
        } else {
            achievementGroupTitle.hide()
        }

        // Only the string "true", in any case, turns this on. A card without the key has the
        // flag off, whatever the previous card bound to this holder had.
        if (card.additionalCardData.containsKey("collapsable")) {
            isCollapsable = (card.additionalCardData["collapsable"] as? String).equals("true", true)
        } else {
            isCollapsable = false
        }

        if (card.additionalCardData.containsKey("progressBarEnabled")) {
            isProgressBarEnabled = (card.additionalCardData["progressBarEnabled"] as? String).equals("true", true)
        } else {
            isProgressBarEnabled = false
        }

        // A card that cannot collapse always shows its grid, whatever was cached for this
        // position.
        if (isCollapsable) {
            collapseIcon.show()
        } else {
            collapseIcon.hide()
            achievementGrid.show()
        }

        if (isProgressBarEnabled) {
            achievementProgressBar.show()
            completedStatus.show()
        } else {
            achievementProgressBar.hide()
            completedStatus.hide()
        }

        // The header is hidden only when the title text is empty and both flags are off.
        if (!achievementGroupTitle.text.isNullOrEmpty() || isCollapsable || isProgressBarEnabled) {
            achievementHeader.show()
        } else {
            achievementHeader.hide()
        }

        // The card's collapseByDefault value is used only the first time a position is bound.
        // Later binds keep whatever the cache holds, including the result of taps.
        if (!collapseStateCache.containsKey(adapterPosition)) {
            val collapseByDefault = if (card.additionalCardData.containsKey("collapseByDefault")) {
                (card.additionalCardData["collapseByDefault"] as? String).equals("true", true)
            } else false
            collapseStateCache[adapterPosition] = collapseByDefault
        }

        // This does nothing when the card is not collapsable, because collapseGrid checks the
        // flag.
        collapseGrid(collapseStateCache[adapterPosition] == true)
        achievementHeader.setOnClickListener {
            if (isCollapsable) {
                // A tap flips the cached state for this position, and with no entry the grid
                // collapses. The flag is read at tap time, so it follows the card bound at that
                // moment.
                collapseStateCache[adapterPosition]?.let { collapseGrid(!it) } ?: collapseGrid(true)
            }
        }

        achievementGroupTitle.setTextColor(card.style.getCardHeaderTextColor(context))
        completedStatus.setTextColor(card.style.getCardTertiaryTextColor(context))
        achievementProgressBar.setIndicatorColor(card.style.getCardPrimaryTintColor(context))
        achievementProgressBar.trackColor = card.style.getCardPrimaryTintTextColor(context)
        collapseIcon.setColorFilter(card.style.getCardTertiaryTintColor(context))
        // A missing or non-string groupId falls back to all groups.
        val achievements = filterAchievements(
            card.additionalCardData["groupId"] as? String,
            data
        )

        inflateGriView(achievements, card.style)
    }

    /**
     * Collapsing stores the state, hides the grid and turns the icon 180 degrees; expanding shows
     * the grid with the icon at 0. When the card is not collapsable nothing changes, not even the
     * cache.
     */
    private fun collapseGrid(collapse: Boolean) {
        if (isCollapsable) {
            collapseStateCache[adapterPosition] = collapse
            if (collapse) {
                achievementGrid.hide()
                collapseIcon.rotation = 180f
            } else {
                achievementGrid.show()
                collapseIcon.rotation = 0f
            }
        }
    }

    /**
     * Inflates one badge view per achievement, in list order, and appends each to the grid.
     */
    private fun inflateGriView(achievements: List<LoyaltyAchievement>, style: Style?) {
        // A recycled holder drops the previous card's badges even when this card has none.
        achievementGrid.removeAllViews()
        if (achievements.isNotEmpty()) {
            for (achievement in achievements) {
                val layout = LayoutInflater.from(context)
                    .inflate(
                        R.layout.card_loyalty_achievement_vertical,
                        achievementGrid,
                        false
                    ) as ViewGroup

                val achievementName = layout.findViewById<FontTextView>(R.id.achievement_badge_name)
                val achievementImage = layout.findViewById<ImageView>(R.id.achievement_badge_image)
                val newAchievementIndicator = layout.findViewById<FontTextView>(R.id.badge_new_indicator)

                achievementName.text = achievement.name

                // Without an image URL the image is made invisible rather than hidden, unlike the
                // other views here.
                if (!TextUtils.isEmpty(achievement.badgeImageUrl)) {
                    achievementImage.show()
                    Picasso.get().load(achievement.badgeImageUrl).into(achievementImage)
                } else {
                    achievementImage.makeInvisible()
                }
                // The new marker shows for each achievement not yet acknowledged.
                if (achievement.acknowledged) {
                    newAchievementIndicator.hide()
                } else {
                    newAchievementIndicator.show()
                }
                // With no style, the inflated layout's own colours stay.
                if (style != null) {
                    // Achievements completed at least once take the primary text colour; those
                    // with zero completions take the secondary one.
                    achievementName.setTextColor(
                        if (achievement.completions > 0) style.getCardPrimaryTextColor(context)
                        else style.getCardSecondaryTextColor(context)
                    )

                    newAchievementIndicator.setTextColor(style.getCardSecondaryTintTextColor(context))
                    newAchievementIndicator.background = GradientDrawable().getStyledRectangleDrawable(
                        style.getCardSecondaryTintColor(context),
                        style.getCardSecondaryTintColor(context),
                        1, 20
                    )
                }

                layout.setOnClickListener {
                    // Only non-empty links that YCUrl reports as its link type are resolved,
                    // pushed on top; any other tap does nothing.
                    if (achievement.link.isNotEmpty()) {
                        val url = YCUrl(achievement.link)
                        if (url.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(url, context, URLResolver.LaunchType.PUSH_TOP)
                        }
                    }
                }
                achievementGrid.addView(layout)
            }
        }
    }

    /**
     * Returns the index of the first child lying wholly inside the parent scroll view's visible
     * rectangle, or -1 if none does. For example, with a visible span of 0 to 300, a child at x
     * 100 with width 150 ends at 250 and is returned. The cast throws if the parent is not a
     * HorizontalScrollView.
     */
    private fun getVisibleView(layout: ViewGroup) : Int {
        val scrollBounds = Rect()
        val parent: HorizontalScrollView = layout.parent as HorizontalScrollView
        parent.getDrawingRect(scrollBounds)
        for (i in 0 until layout.childCount) {
            val startBound = layout.getChildAt(i).x
            val endBound = startBound + layout.getChildAt(i).width
            if (scrollBounds.right >= endBound && scrollBounds.left <= startBound) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns the achievements to show and, along the way, writes the completed text and the
     * progress bar's max and progress from the counts it sums.
     */
    private fun filterAchievements(groupId: String?, data: LoyaltyProgramAchievements): List<LoyaltyAchievement> {
        val achievements = mutableListOf<LoyaltyAchievement>()

        var completions = 0
        var uniqueAchievements = 0

        // Example: groups A with 3 of 5 and B with 1 of 4 give 4 of 9, with A's badges followed by
        // B's.
        if (groupId.isNullOrEmpty()) {
            for (group in data.groups) {
                completions += group.counts.uniqueCompletions
                uniqueAchievements += group.counts.uniqueAchievements
                achievements.addAll(group.achievements)
            }
        } else {
            // With groupId equal to B's uuid in any case, the loop stops at B with only B's list
            // and 1 of 4. If no uuid matches, the result is the same as the all-groups case.
            for (group in data.groups) {
                completions += group.counts.uniqueCompletions
                uniqueAchievements += group.counts.uniqueAchievements
                achievements.addAll(group.achievements)
                // A matching group replaces the accumulated list and totals with its own
                if (group.uuid.equals(groupId, true)) {
                    achievements.clear()
                    achievements.addAll(group.achievements)
                    uniqueAchievements = group.counts.uniqueAchievements
                    completions = group.counts.uniqueCompletions
                    break
                }
            }
        }

        // The bar's max is the unique achievement count and its progress the completion count, so
        // 4 of 9 fills a little under half.
        completedStatus.text = context.getString(R.string.loyalty_completed_stat, completions, uniqueAchievements)
        achievementProgressBar.max = uniqueAchievements
        achievementProgressBar.progress = completions
        return achievements
    }
}
