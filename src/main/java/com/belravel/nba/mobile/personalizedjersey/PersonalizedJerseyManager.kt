package com.belravel.nba.mobile.personalizedjersey

import com.belravel.nba.mobile.accounts.BelravelAccountManager

/**
 * The personalized jersey session. The jersey server takes the user's access ticket, as
 * PersonalizedJerseyRequestUtil sends it.
 */
class PersonalizedJerseyManager private constructor() {

    /** The ticket the jersey server's calls carry; "" when signed out. */
    val ticket: String
        get() = BelravelAccountManager.getCachedAccessTicket()

    companion object {
        private val sInstance = PersonalizedJerseyManager()

        @JvmStatic
        fun getInstance(): PersonalizedJerseyManager = sInstance
    }
}
