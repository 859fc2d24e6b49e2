package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.util.TutorialsManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 *
 * The feature for tutorials is a simple redirect based on the number of views.
 * Each resolve updates the stored view count for the tutorial id and checks it against the limit;
 * depending on the result the user is sent either to the tutorial URL or to the target URL.
 *
 * Sample action URL:
 * TUTORIAL://?id=ABC123&limit=3&tutorialUrl=https%3A%2F%2Fm.rover.io%2Fexperiences%2Factionsuccess&targetUrl=https%3A%2F%2Fm.rover.io%2Fexperiences%2Factionfailure
 *
 * Parameters:
 * id - an ID that is used to count views for that tutorial
 * limit - the number of times that a user can view the tutorial before navigating to the 'other' URL (defaults to 1)
 * tutorialUrl - a URL to visit while the tutorial is still within its view limit
 * targetUrl - a URL to visit once the limit has been reached
 */
class TutorialsResolver : AbstractYcUrlResolver() {

    /*
    Overrides
     */
    override fun getFeatures(): Array<String> = arrayOf("TUTORIAL")

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycUrl)
        // Limit defaults to 1. A missing or non-integer "limit" leaves the default in place,
        // because the parse exception is swallowed.
        var limitCount = 1
        try {
            val result: String? = ycUrl.getQueryParameter("limit")
            if (result != null) limitCount = result.toInt()
        } catch (e: NumberFormatException) {
        }

        val tutorialUrl = ycUrl.getQueryParameter("tutorialUrl")
        val targetUrl = ycUrl.getQueryParameter("targetUrl")

        // The stored view count for this id changes on every resolve. True sends the user to
        // tutorialUrl, false to targetUrl. A missing URL is passed on as null.
        if (TutorialsManager.updateTutorialViewsCountAndCheckLimit(context, limitCount, id))
            YCUrlResolver.get().resolveUrl(tutorialUrl, context)
        else
            YCUrlResolver.get().resolveUrl(targetUrl, context)

        return null
    }
}
