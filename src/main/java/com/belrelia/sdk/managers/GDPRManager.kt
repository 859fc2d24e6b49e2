package com.belrelia.sdk.managers

import android.content.Context
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Single

/** GDPR consent rules apply to devices set to a region in the European Union. */
@Single
class GDPRManager(private val context: Context) {
    fun isGdprApplicable(): Boolean = AXSRegionData.getCurrent().isInEU
}
