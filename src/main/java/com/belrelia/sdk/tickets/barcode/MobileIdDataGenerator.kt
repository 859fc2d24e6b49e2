package com.belrelia.sdk.tickets.barcode

import org.koin.core.annotation.Factory

/**
 * Builds the text that a Mobile ID barcode holds: the region of the account followed by its
 * member id and mobile id, so a scanner finds the account and its tickets in that region.
 */
@Factory
class MobileIdDataGenerator {

    /**
     * Region 1, member 1234 and mobile id 987 give "1:1234:987". Accounts without a member or a
     * mobile id (0 or less) have no Mobile ID and throw [AXSBarcodeException].
     */
    fun generate(regionId: String, memberId: Long, mobileId: Long): String {
        if (memberId <= 0 || mobileId <= 0) throw AXSBarcodeException("No Mobile ID for this account")
        return listOf(regionId, memberId, mobileId).joinToString(SEPARATOR)
    }

    private companion object {
        const val SEPARATOR = ":"
    }
}
