package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 *
 * SEGMENT_GATE://?segment=1&allowUrl=https%3A%2F%2Fm.rover.io%2Fexperiences%2Factionsuccess&denyUrl=https%3A%2F%2Fm.rover.io%2Fexperiences%2Factionfailure
 * This URL resolver / action can be used to gate content by comparing a value in the URL to the user's segmentation token.
 * In this way, you can show or hide content from recipes and cards based on whether a user has been segmented into a value.
 *
 * Sample Request URL
 * SEGMENT_GATE://?segment=[segment]&allowUrl=[allowUrl]&denyUrl=[denyUrl] ⬅️ not URL encoded
 * Parameters
 * segment
 * The value to compare the current user to. It is looked up in the segments of the user's segmentation token (separated by "|").
 * allowUrl
 * The URL to load if the segment is contained in the user's segmentation token.
 * denyUrl
 * The URL to load if the segment is not contained in the user's segmentation token.
 * Results
 * This action always resolves only one of the allow or deny URLs; a missing URL is resolved as an empty string.
 *
 */
class SegmentGateResolver : AbstractYcUrlResolver() {

    override fun getFeatures(): Array<String> = arrayOf("SEGMENT_GATE")

    override fun resolve(ycUrl: YCUrl?, context: Context?): Intent? {

        // A missing segment is compared as an empty string rather than skipping the check.
        val segment = ycUrl?.getQueryParameter(KEY_SEGMENT) ?: ""

        val segmentationToken = BelravelAccountManager.getSegmentationToken()
        // String split is literal, not a regex, so "|" needs no escaping. For example, "a|b|c"
        // gives [a, b, c]. Without a token the list is empty, so denyUrl is always chosen.
        val segments = segmentationToken?.token?.split(SEGMENTATION_TOKEN_DELIMITER) ?: emptyList()
        // Matching is exact and case-sensitive on whole pieces, so "ab" does not match a token
        // containing "abc".
        val redirectUrl = if (segments.contains(segment)) {
            ycUrl?.getQueryParameter(KEY_ALLOW_URL)
        } else {
            ycUrl?.getQueryParameter(KEY_DENY_URL)
        }

        // Exactly one URL is resolved. If the chosen one is missing, "" is passed instead of
        // skipping the call.
        YCUrlResolver.get().resolveUrl(redirectUrl ?: "", context)

        return null
    }

    companion object {
        private const val KEY_SEGMENT = "segment"
        private const val KEY_ALLOW_URL = "allowUrl"
        private const val KEY_DENY_URL = "denyUrl"

        private const val SEGMENTATION_TOKEN_DELIMITER = "|"
    }
}
