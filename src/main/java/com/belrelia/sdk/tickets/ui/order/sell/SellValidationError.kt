package com.belrelia.sdk.tickets.ui.order.sell

/**
 * Why a listing price is refused.
 */
enum class SellValidationError {
    BelowMinimumPrice,
    ExceedsMaximumPrice,
    InvalidPriceAmount,
}
