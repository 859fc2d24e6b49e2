package com.belrelia.sdk.account.ui.quickaccess.orders

// Default content type for order list items: none.
internal object OrderListNullContentType : (Any) -> Nothing? {
    /**
     * Every item gets null, so all rows share one content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
