/*
 * Turns card impressions, clicks, off-screen moments and category choices into calls on
 * AnalyticsManager. A boolean for carousel cards selects between two families of events, and a
 * custom Runnable can replace the impression event entirely. The builder functions make the
 * pipe-separated typeMinor strings that callers then pass back into the report functions. Nullable
 * parts are concatenated as text, so a null id appears as "null" in the string.
 */
package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

object RedesignAnalyticsManager : RedesignAnalyticsReporter {

    override fun reportCardImpressionEvent(
        isRedesignCarouselCard: Boolean,
        resourceMajor: String?,
        resourceMinor: String?,
        typeMinor: String?,
        teamId: String?,
        cardImpCustomAction: Runnable?
    ) {
        // A custom action replaces the default event: it runs, and nothing is registered with
        // AnalyticsManager.
        cardImpCustomAction?.let {
            it.run()
            return
        }
        if (!isRedesignCarouselCard) {
            AnalyticsManager.registerCardViewOnScreenEvent(
                resourceMajor,
                resourceMinor,
                typeMinor,
                teamId
            )
        } else {
            AnalyticsManager.registerCardOnScreenEvent(
                resourceMajor,
                resourceMinor,
                typeMinor,
                teamId
            )
        }
    }

    /**
     * Uses the same event regardless of carousel type, unlike the impression and off-screen
     * reports.
     */
    override fun reportCardClickEvent(
        resourceMajor: String?,
        resourceMinor: String?,
        typeMinor: String?,
        teamId: String?
    ) {
        AnalyticsManager.registerCardViewClickEvent(resourceMajor, resourceMinor, typeMinor, teamId)
    }

    override fun reportCardOffScreenEvent(
        isRedesignCarouselCard: Boolean,
        resourceMajor: String?,
        resourceMinor: String?,
        typeMinor: String?,
        teamId: String?
    ) {
        if (!isRedesignCarouselCard) {
            AnalyticsManager.registerCardViewOffScreenEvent(
                resourceMajor,
                resourceMinor,
                typeMinor,
                teamId
            )
        } else {
            AnalyticsManager.registerCardOffScreenEvent(
                resourceMajor,
                resourceMinor,
                typeMinor,
                teamId
            )
        }
    }


    override fun buildAnalyticsTypeMinor(
        contentType: ContentType, analyticsId: String?,
        carouselPosition: Int, itemId: String?
    ): String {
        // A position of -1 means there is no position. Example: item "42", analyticsId "a1" and
        // position 3 give "<type>|42|a1|3", while -1 gives "<type>|42|a1".
        return if (carouselPosition == -1) {
            contentType.toString() + "|" + itemId + "|" + analyticsId
        } else {
            contentType.toString() + "|" + itemId + "|" + analyticsId +"|"+carouselPosition
        }
    }

    override fun buildAnalyticsTypeMinorForTopCategoryCardClick(analyticsId: String?, itemTitle: String?): String {
        // The double pipe leaves the middle field empty; example: "Scores" and "x7" give
        // "Scores||x7".
        return itemTitle + "||"+analyticsId
    }

    override fun buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId: String?): String {
        return "TopCategory||$analyticsId"
    }

    /**
     * Joins titles of TopCategoriesCardItem entries and plain strings with "|", so ["A", "B"]
     * gives "A|B". The last separator is skipped by index in the whole list, so a final element of
     * any other type leaves a trailing "|". An empty list registers the player favorite event with
     * "".
     */
    override fun reportCurrSelectedCategories(categories: List<Any?>, teamId: String?) {
        var i = 0
        var selectedItemsString = ""
        var anyFav = false
        for (item in categories) {
            if (item is TopCategoriesCardItem) {
                anyFav = true
                selectedItemsString += if (i == categories.size - 1) item.title else item.title + "|"
            } else if (item is String) {
                selectedItemsString += if (i == categories.size - 1) item else "$item|"
            }
            i++
        }
        // One TopCategoriesCardItem anywhere makes this a top-category event with teamId;
        // otherwise it is a player-favorite event, which takes no team.
        if (anyFav) AnalyticsManager.registerTopCategoriesCardActionEvent(
            "CHOOSE_TOP_CATEGORY",
            null,
            selectedItemsString,
            teamId
        ) else AnalyticsManager.registerPlayerFavorite(
            "CHOOSE_FAVORITE_PLAYER",
            null,
            selectedItemsString
        )
    }

    override fun reportA14CardImpressionEvent(
        resourceMajor: String?, resourceMinor: String?,
        mediaItem1id: String?, mediaItem2id: String?,
        teamId: String?, analyticsId: String?
    ) {
        // Each media item gets its own typeMinor and its own on-screen event, so one impression of
        // this card records two events.
        val typeMinor1: String? =
            ContentType.Media.toString() + "|" + mediaItem1id + "|" + analyticsId
        val typeMinor2: String? =
            ContentType.Media.toString() + "|" + mediaItem2id + "|" + analyticsId
        AnalyticsManager.registerCardViewOnScreenEvent(
            resourceMajor,
            resourceMinor,
            typeMinor1,
            teamId
        )
        AnalyticsManager.registerCardViewOnScreenEvent(
            resourceMajor,
            resourceMinor,
            typeMinor2,
            teamId
        )
    }

    override fun reportInlineAdCardImpressionEvent(
        resourceMajor: String?,
        resourceMinor: String?,
        typeMinor: String?,
        teamId: String?,
        position: String?,
        isDFPAd : Boolean
    ) {
        AnalyticsManager.registerInlineAdOnScreenEvent(
            resourceMajor,
            resourceMinor,
            typeMinor,
            null,
            position,
                isDFPAd
        )
    }
}
