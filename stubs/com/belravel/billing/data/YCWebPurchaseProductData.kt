/*
 * Stand-in for the billing client's product data (com.belravel.billing): the product a web page
 * asks to buy, read from the page's JSON.
 */
package com.belravel.billing.data

import com.google.gson.annotations.SerializedName

class YCWebPurchaseProductData {
    @SerializedName("productId")
    var productId: String? = null
}
