/*
 * Carries third-party login options: only the authentication type is fixed at construction; the
 * rest are mutable fields defaulting to null, false or true.
 */
package com.belravel.common.android.thirdparty.data

import com.belravel.common.android.util.YCUrl

class ThirdPartyLoginIntentData(
    val authenticationType: AuthenticationType
) {
    var configID: String? = null
    var showTickets = false
    var isEmbed = false
    var brandingColor: String? = null
    var ycUrl: YCUrl? = null
    var screenSet: String? = null
    var useDotSSOCall = true
    var nflIDFlow: String? = null
    var nflIDFeature: String? = null
}
