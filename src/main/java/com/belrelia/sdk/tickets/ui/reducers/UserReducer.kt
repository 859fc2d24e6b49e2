package com.belrelia.sdk.tickets.ui.reducers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.YourEventsContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

/**
 * The signed-in member for the your-events screen, with the legal texts of the member's region as
 * the cached supported locales give them.
 */
@Factory
internal class UserReducer(
    private val profileManager: ProfileManager,
    private val regionsManager: RegionsManager,
) {
    val user: Flow<YourEventsContract.User> = profileManager.profileFlow
        .filterNotNull()
        .map { profile -> userReducerUser(regionsManager, profile, AXSRegionData.current) }
}
