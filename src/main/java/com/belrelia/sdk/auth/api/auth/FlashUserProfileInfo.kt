/*
 * Holds a user's member and mobile ids, email, name, and region as both an object and a string id.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.shared.models.AXSRegionData

data class FlashUserProfileInfo(
    val memberId: Long,
    val mobileId: Long,
    val email: String,
    val region: AXSRegionData,
    val regionId: String,
    val firstName: String,
    val lastName: String,
)
