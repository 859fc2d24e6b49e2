package com.belravel.nba.mobile.survey.network

import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.util.config.Config

/** A survey card's config from the media server. */
class SurveyRequestUtil {
    companion object {
        /** The survey, or null when the request fails. */
        suspend fun getSurveyData(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.MEDIA_URL, path, FeedbackResponse::class.java)
    }
}
