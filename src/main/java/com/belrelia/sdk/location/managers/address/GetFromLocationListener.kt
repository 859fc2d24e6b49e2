/*
 * Bridges the Geocoder's coordinate lookup callback to a suspended coroutine, resuming it with the
 * first returned address, or null when the list is empty. A new listener is built for each lookup
 * because a continuation can be resumed only once.
 */
package com.belrelia.sdk.location.managers.address

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class GetFromLocationListener(
    private val cont: CancellableContinuation<Address?>
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        cont.resume(addresses.firstOrNull())
    }

    override fun onError(errorMessage: String?) {
        // A failed lookup resumes with null, like an empty result.
        cont.resume(null)
    }
}
