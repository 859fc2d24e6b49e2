/*
 * Bridges the Geocoder's address-text lookup callback to a suspended coroutine, resuming it with
 * the first matching address, or null when nothing matches.
 */
package com.belrelia.sdk.location.managers.address

import android.location.Address
import android.location.Geocoder
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class GetFromLocationNameListener(
    private val cont: CancellableContinuation<Address?>
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        cont.resume(addresses.firstOrNull())
    }

    override fun onError(errorMessage: String?) {
        // Unlike the coordinate listener, an error resumes with an IOException carrying the
        // geocoder's message.
        cont.resumeWithException(IOException(errorMessage))
    }
}
