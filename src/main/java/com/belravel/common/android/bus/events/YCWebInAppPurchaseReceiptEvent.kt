package com.belravel.common.android.bus.events

/** The receipt of an in-app purchase a web page started, to hand back to the page. */
class YCWebInAppPurchaseReceiptEvent(val purchaseObject: PurchaseObject) {
    /** The page's callback (method) and the receipt as JSON. */
    class PurchaseObject(val method: String, val jsonObject: String)
}
