package com.belrelia.sdk.location.managers.address

import android.location.Address

/** Turns coordinates (or, without them, an address text) into a postal address. */
interface AddressResolver {
    suspend fun resolveAddress(lat: Double?, lon: Double?, address: String?): Address?
}
