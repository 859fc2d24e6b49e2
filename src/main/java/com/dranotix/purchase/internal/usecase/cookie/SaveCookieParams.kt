package com.dranotix.purchase.internal.usecase.cookie

/** What SaveCheckoutCookieUseCase stores: the user's access token for the market's checkout pages. */
internal data class SaveCheckoutCookieParams(
    val environment: String,
    val tmMarketDomain: String,
    val accessToken: String
)

/** What SaveMFACookieUseCase stores: the device verification token for the market's pages. */
internal data class SaveMFACookieParams(
    val tmMarketDomain: String,
    val deviceVerificationToken: String
)
