/*
 * Stand-in for the in-app billing client (com.belravel.billing), a billing service that is not
 * rebuilt: a purchase a web page starts is answered unpaid. The page's callback gets a receipt
 * saying the product was not purchased, posted on the bus the way a real receipt comes back.
 */
package com.belravel.billing

import android.app.Activity
import com.belravel.billing.data.YCWebPurchaseProductData
import com.belravel.common.android.bus.events.YCWebInAppPurchaseReceiptEvent
import com.belravel.common.android.util.RxBus
import com.google.gson.JsonObject

object YinzBillingClient {

    /** Starts the purchase of the page's product; the stand-in answers it unpaid at once. */
    @JvmStatic
    fun launchInAppPurchaseFlow(productData: YCWebPurchaseProductData?, activity: Activity) {
        val receipt = JsonObject()
        receipt.addProperty("productId", productData?.productId ?: "")
        receipt.addProperty("purchased", false)
        RxBus.getInstance().post(YCWebInAppPurchaseReceiptEvent(
            YCWebInAppPurchaseReceiptEvent.PurchaseObject("purchaseFailed", receipt.toString())))
    }
}
