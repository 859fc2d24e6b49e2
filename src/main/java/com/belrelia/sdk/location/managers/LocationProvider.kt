/*
 * Gets one high-accuracy fused location fix within five seconds and fills it in with country,
 * state and city from AddressResolver. getCurrentLocation wraps the callback-based Play Services
 * request in a cancellable coroutine, then passes the coordinates to resolveAddress, which callers
 * can also use directly with an address string. locationPermissionGranted reports whether the
 * coarse-location permission is held; getCurrentLocation does not read it.
 */
package com.belrelia.sdk.location.managers

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.belrelia.sdk.location.managers.address.AddressResolver
import com.belrelia.sdk.shared.models.AXSLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.annotation.Single

@Single
internal class LocationProvider(
    private val context: Context,
    private val addressResolver: AddressResolver
) {

    val locationPermissionGranted: Boolean
        get() = ContextCompat.checkSelfPermission(
            context,
            LOCATION_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED

    suspend fun getCurrentLocation(): AXSLocation? {
        // withTimeoutOrNull cancels the suspended request after TIMEOUT (5000 ms), which runs
        // invokeOnCancellation below, and its null result makes the method return null without
        // address lookup.
        val location: AXSLocation = withTimeoutOrNull(TIMEOUT) {
            suspendCancellableCoroutine<AXSLocation> { continuation ->
                val locationProviderClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(context)
                // lateinit lets the callback object refer to itself so it can unregister inside
                // onLocationResult.
                lateinit var callback: LocationCallback
                // Single-shot callback: stops updates and resumes with the first fix
                callback = object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        locationProviderClient.removeLocationUpdates(callback)
                        // When lastLocation is null the continuation is never resumed, so the call
                        // waits until the timeout yields null.
                        result.lastLocation?.let {
                            continuation.resume(
                                AXSLocation(
                                    latitude = it.latitude,
                                    longitude = it.longitude
                                )
                            )
                        }
                    }
                }
                // An interval of 0 with setMaxUpdates(1) asks for a single fix as soon as one is
                // available.
                val request: LocationRequest =
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L)
                        .setMaxUpdates(1)
                        .build()
                locationProviderClient.requestLocationUpdates(request, callback, null)
                // Unregisters the callback when the coroutine is cancelled, which covers a timeout
                // or a caller cancel before any fix arrives.
                continuation.invokeOnCancellation {
                    locationProviderClient.removeLocationUpdates(callback)
                }
            }
        } ?: return null
        return resolveAddress(
            location = location,
            address = null
        )
    }

    suspend fun resolveAddress(
        location: AXSLocation,
        address: String?
    ): AXSLocation {
        // A null result from the resolver leaves the input location returned unchanged.
        val result = addressResolver.resolveAddress(location.latitude, location.longitude, address)
        // City falls back from locality to subAdminArea to subLocality, skipping blank values;
        // e.g. locality "" and subAdminArea "X" give city "X", and all blank gives null.
        return result?.let { result ->
            val locality: String? = result.locality
                ?.takeUnless { it.isBlank() }
                ?: result.subAdminArea.takeUnless { it.isNullOrBlank() }
                ?: result.subLocality.takeUnless { it.isNullOrBlank() }
            // Latitude and longitude are taken from the resolver's result, not kept from the
            // input.
            location.copy(
                latitude = result.latitude,
                longitude = result.longitude,
                countryCode = result.countryCode,
                country = result.countryName,
                state = result.adminArea,
                city = locality
            )
        }
            ?: location
    }

    companion object {
        private const val TIMEOUT: Long = 5000

        const val LOCATION_PERMISSION =
            "android.permission.ACCESS_COARSE_LOCATION"
    }
}
