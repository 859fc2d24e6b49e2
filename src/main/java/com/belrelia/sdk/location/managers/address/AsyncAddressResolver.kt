/*
 * Resolves coordinates or address text to one Android Address by wrapping the Geocoder's callback
 * lookups in suspending calls. Each lookup stays suspended until its listener resumes the
 * continuation with the first match. An error from the name lookup arrives here as an IOException
 * and is turned into null by the catch-all.
 */
package com.belrelia.sdk.location.managers.address

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AsyncAddressResolver(private val context: Context) : AddressResolver {
    // Coordinates take precedence over the address text; any geocoder failure yields null.
    override suspend fun resolveAddress(lat: Double?, lon: Double?, address: String?): Address? {
        return try {
            val geoCoder = Geocoder(context, Locale.getDefault())
            when {
                lat != null && lon != null -> {
                    getFromLocation(geoCoder, lat, lon)
                }

                address != null -> {
                    getFromLocationName(geoCoder, address)
                }

                else -> null
            }
        } catch (e: CancellationException) {
            // Rethrown so the caller's cancellation propagates instead of being turned into null
            // by the catch-all below.
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Asks for at most one result and waits until GetFromLocationListener resumes the
     * continuation.
     */
    private suspend fun getFromLocation(geoCoder: Geocoder, latitude: Double, longitude: Double): Address? =
        suspendCancellableCoroutine { cont ->
            geoCoder.getFromLocation(
                latitude, longitude, 1,
                GetFromLocationListener(cont)
            )
        }

    private suspend fun getFromLocationName(geoCoder: Geocoder, address: String): Address? =
        suspendCancellableCoroutine { cont ->
            geoCoder.getFromLocationName(
                address, 1,
                GetFromLocationNameListener(cont)
            )
        }
}
