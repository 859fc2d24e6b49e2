package com.belravel.nba.mobile.promotions.cache

import android.content.Context
import com.belravel.nba.mobile.media.cache.SerializedItems
import com.belravel.nba.mobile.promotions.model.promotion.Promotion
import java.io.File

/**
 * The promotion offers the user saved as coupons, newest first, kept in the app's files across
 * starts; a PromotionOffers source shows them.
 */
class SavedPromotionsCache private constructor(context: Context) {

    private val items = SerializedItems<Promotion>(File(context.filesDir, "saved_promotions"))

    fun getSavedOfferList(): List<Promotion>? = items.list()

    fun isOfferSaved(id: String?): Boolean = items.contains(id)

    fun storeSelectedOffer(offer: Promotion, context: Context?) = items.put(offer.id, offer)

    fun removeStoredOffer(id: String?, context: Context?) = items.remove(id)

    companion object {
        private var instance: SavedPromotionsCache? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): SavedPromotionsCache {
            return instance ?: SavedPromotionsCache(context!!.applicationContext).also { instance = it }
        }
    }
}
