package com.belrelia.sdk.location.api

import com.belrelia.sdk.shared.models.AXSLocation

/** Takes the location out of a [GetLocationByIpResponse]. */
internal fun extractLocationByIp(response: GetLocationByIpResponse): AXSLocation = response.location
