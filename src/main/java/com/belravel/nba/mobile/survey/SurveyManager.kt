package com.belravel.nba.mobile.survey

import com.belravel.nba.mobile.accounts.BelravelAccountManager

/**
 * The survey session. The media server, which serves the surveys, takes the user's access ticket,
 * as SurveyRequestUtil sends it.
 */
class SurveyManager private constructor() {

    /** The ticket the media server's survey calls carry; "" when signed out. */
    val surveyTicket: String
        get() = BelravelAccountManager.getCachedAccessTicket()

    companion object {
        private val sInstance = SurveyManager()

        @JvmStatic
        fun getInstance(): SurveyManager = sInstance
    }
}
