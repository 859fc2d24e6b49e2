package com.belrelia.sdk.auth.models

import com.belrelia.sdk.shared.models.AXSRegionData

/**
 * A flash seats member account linked to the profile, in one region.
 */
data class AXSFlashUser(
    val memberId: Long,
    val mobileId: Long,
    val region: AXSRegionData,
    val regionId: String?,
    val email: String? = null,
    val hyperWalletCreated: String? = null,
)
