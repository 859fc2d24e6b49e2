package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile

// Reducer that stores the user's full name, or an empty string, in the order details state.
private class OrderDetailsUsernameReducer(
    private val profileManager: ProfileManager
) : suspend (OrderDetailsContract.State, AXSUserProfile) -> OrderDetailsContract.State {
    /**
     * userProfile is not read; the name comes from profileManager, and null becomes an empty
     * string.
     */
    override suspend fun invoke(
        state: OrderDetailsContract.State,
        userProfile: AXSUserProfile
    ) = state.copy(username = profileManager.getFullUserName().orEmpty())
}
