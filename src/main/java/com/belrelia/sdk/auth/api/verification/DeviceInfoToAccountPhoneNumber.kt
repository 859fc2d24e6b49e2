/*
 * Turns a device info response into a phone number taken from its first device only, and gives
 * null when there are no devices.
 */
package com.belrelia.sdk.auth.api.verification

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

internal fun GetDeviceInfoResponse.toAccountPhoneNumber(): AXSAccountPhoneNumber? =
    devices.firstOrNull()?.let {
        AXSAccountPhoneNumber(
            id = it.id,
            number = it.phoneNumber,
            countryCode = it.countryCode,
        )
    }
