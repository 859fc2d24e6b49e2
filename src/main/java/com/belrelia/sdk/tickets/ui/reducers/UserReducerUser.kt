/*
 * Builds the YourEventsContract.User model from the given profile and region data, adding the
 * locales RegionsManager reports as supported for that region as legals.
 */
package com.belrelia.sdk.tickets.ui.reducers

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.YourEventsContract

internal fun userReducerUser(regions: RegionsManager, profile: AXSUserProfile, data: AXSRegionData) =
    YourEventsContract.User(
        regionData = data,
        legals = regions.getSupportedLocales(data),
        user = profile
    )
