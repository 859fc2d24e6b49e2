/*
 * Packs a user, a resale and a show-content flag into one ResaleContract.State.
 */
package com.belrelia.sdk.resale.ui

internal class ResaleUiStateCombiner {
    suspend operator fun invoke(
        user: ResaleContract.User,
        resale: ResaleContract.Resale,
        showContent: Boolean,
    ): ResaleContract.State =
        ResaleContract.State(
            resale,
            user,
            showContent,
        )
}
