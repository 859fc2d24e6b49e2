/*
 * Returns a copy of the given user with listedOfferCount set to count.
 */
package com.belrelia.sdk.resale.ui.reducers

import com.belrelia.sdk.resale.ui.ResaleContract

internal fun userReducerUserTransform(user: ResaleContract.User, count: Int): ResaleContract.User =
    user.copy(listedOfferCount = count)
