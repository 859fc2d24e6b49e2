package com.belravel.nba.mobile.digitalcollectibles.network

import com.belravel.nba.mobile.digitalcollectibles.model.DigitalCollectiblesResponse
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.util.config.Config

/** The user's digital collectibles from the collectibles server. */
class DigitalCollectiblesRequestUtil {
    companion object {
        /** The program, or null when the request fails. */
        suspend fun getCollectibleProgram(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.DIGITAL_COLLECTIBLES_URL, path, DigitalCollectiblesResponse::class.java)
    }
}
