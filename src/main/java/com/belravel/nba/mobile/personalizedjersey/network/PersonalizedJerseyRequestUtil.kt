package com.belravel.nba.mobile.personalizedjersey.network

import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.util.config.Config

/** The personalized jersey templates from the jersey server. */
class PersonalizedJerseyRequestUtil {
    companion object {
        /** The templates, or null when the request fails. */
        suspend fun getTemplates(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.JERSEY_URL, path, TemplateResponse::class.java)
    }
}
