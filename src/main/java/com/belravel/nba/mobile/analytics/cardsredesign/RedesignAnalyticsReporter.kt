/*
 * Sets out the card analytics operations: impression, click and off-screen reports, builders for
 * pipe-separated typeMinor strings, category selection and ad impressions.
 * RedesignAnalyticsManager implements it by passing the calls on to AnalyticsManager.
 */
package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.nba.mobile.home.cards.ContentType

interface RedesignAnalyticsReporter {

    /**
     * A non-null cardImpCustomAction takes the place of the default impression event in
     * RedesignAnalyticsManager.
     */
    fun reportCardImpressionEvent(
        isRedesignCarouselCard: Boolean, resourceMajor: String?,
        resourceMinor: String?, typeMinor: String?,
        teamId: String?, cardImpCustomAction: Runnable?
    )

    fun reportCardClickEvent(
        resourceMajor: String?, resourceMinor: String?,
        typeMinor: String?, teamId: String?
    )

    fun reportCardOffScreenEvent(
        isRedesignCarouselCard: Boolean, resourceMajor: String?,
        resourceMinor: String?, typeMinor: String?, teamId: String?
    )

    /**
     * RedesignAnalyticsManager leaves the rank out of the string when cardRank is -1.
     */
    fun buildAnalyticsTypeMinor(
        faceType: ContentType, faceId: String?, cardRank: Int, itemId: String?
    ): String

    fun buildAnalyticsTypeMinorForTopCategoryCardClick(
        analyticsId: String?, itemTitle: String?
    ): String

    fun buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId: String?): String

    /**
     * Elements may be category card items or strings; RedesignAnalyticsManager picks the event
     * type from which kind is present.
     */
    fun reportCurrSelectedCategories(categories: List<Any?>, teamId: String?)

    fun reportA14CardImpressionEvent(
        resourceMajor: String?, resourceMinor: String?,
        mediaItem1id: String?, mediaItem2id: String?,
        teamId: String?, analyticsId: String?
    )

    fun reportInlineAdCardImpressionEvent(
        resourceMajor: String?,
        resourceMinor: String?,
        typeMinor: String?,
        teamId: String?,
        position: String?,
        isDFPAd : Boolean
    )


}
